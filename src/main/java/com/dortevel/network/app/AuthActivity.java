/*
 * Runs the sign-up, login and password-reset screen, switching one of three panels into view in
 * the same layout and sending each form as a POST through its own request object and listener.
 * Listeners look for status substrings in the response body, store details in the "loginData"
 * preferences, and after a short delay on a shared Timer move to the home, verification, reset,
 * maintenance or network-error screen. On creation a maintenance check is sent, and on every start
 * a connectivity GET is sent. A bottom-sheet picker saves a language code, applies it through
 * Lingver and restarts this screen so the new locale takes effect.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are looked up in initialize, which also builds the listeners; initializeLogic then styles
 * them and fires the first request, so that order must be kept.
 */
public class AuthActivity extends AppCompatActivity {
	
	/**
	 * Single Timer shared by every delayed step; its tasks run on the Timer's background thread,
	 * so each one posts its view and navigation work back through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	private double balance = 0;
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear31;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear_all;
	private ImageView imageview2;
	private LinearLayout linearSignup;
	private LinearLayout linear_login;
	private LinearLayout linear_forgetPassword;
	private ProgressBar progressbar1;
	private TextView textview5head;
	private LinearLayout linearname;
	private LinearLayout linearemail;
	private LinearLayout linearpassword;
	private LinearLayout linearefercode;
	private LinearLayout linear28;
	private LinearLayout linear2;
	private LinearLayout linearlogintext;
	private EditText edittextname;
	private EditText edittextemail;
	private EditText edittextpassword;
	private ImageView imageview_password;
	private ImageView imageview4see;
	private EditText edittextrefer_code;
	private TextView textview18;
	private TextView textview2bysigninup;
	private TextView termsofservice;
	private TextView logintextview;
	private TextView textview12login;
	private TextView textview7;
	private LinearLayout linearLoginemail;
	private LinearLayout linear17loginpass;
	private TextView forgottextview;
	private LinearLayout linear29;
	private LinearLayout linearsignuptext;
	private EditText edittextloginemail;
	private EditText edittextpassword1;
	private ImageView imageview_password1;
	private ImageView imageview4see1;
	private TextView textview19;
	private TextView signuptextview;
	private TextView textview11signup;
	private TextView textview12;
	private TextView textview17;
	private LinearLayout linear23resetpass;
	private LinearLayout linear30;
	private LinearLayout linear27;
	private EditText edittextreset;
	private TextView textview20;
	private TextView textview13;
	private TextView textview14;

	/**
	 * Five request objects (net, sign_up, reset_password, network, maintenance), each used with
	 * the matching listener field assigned in initialize.
	 */
	private RequestNetwork net;
	private AlertDialog.Builder dialogue;
	/**
	 * Private preferences holding the login flag, the email in use, the pending sign-up name,
	 * password and referral code, and the maintenance message for the next screens to read.
	 */
	private SharedPreferences loginData;
	private RequestNetwork sign_up;
	private RequestNetwork reset_password;
	private RequestNetwork network;
	private RequestNetwork maintenance;
	/**
	 * Private preferences whose "language" key holds the chosen language code, defaulting to "en"
	 * where it is read.
	 */
	private SharedPreferences language;

	private HashMap<String, Object> data = new HashMap<>();
	private HashMap<String, Object> map = new HashMap<>();
	private String referralCount = "";
	private String myref = "";
	private String refn = "";
	private double refer_code = 0;
	private HashMap<String, Object> refer_code_user = new HashMap<>();
	private HashMap<String, Object> v = new HashMap<>();
	private double ref_coin = 0;
	private boolean verified = false;
	private String password = "";
	private String confirmpassword = "";
	private double exist = 0;
	private double n = 0;
	private String id = "";
	private String loginResponse = "";
	private HashMap<String, Object> postmap = new HashMap<>();
	private String name = "";
	private String email = "";
	private String code = "";
	private String otp_response = "";
	private String json_body = "";
	private HashMap<String, Object> reset_pass = new HashMap<>();
	private String passwordreset_response = "";
	private String maintenance_response = "";
	private HashMap<String, Object> MaintenanceMap = new HashMap<>();
	private String message = "";
	private ArrayList<String> list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> map1 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> languages = new ArrayList<>();
	/**
	 * One Intent reused for every navigation; each path calls setClass just before startActivity,
	 * so the target is whatever was set last.
	 */
	private Intent intent = new Intent();
	private Calendar cal = Calendar.getInstance();
	private Intent i = new Intent();
	private Intent link = new Intent();
	private RequestNetwork.RequestListener _net_request_listener;
	/**
	 * Holds the most recently scheduled task only; each new delay overwrites it, and older tasks
	 * still run because the Timer keeps them.
	 */
	private TimerTask timer;
	private RequestNetwork.RequestListener _sign_up_request_listener;
	private RequestNetwork.RequestListener _reset_password_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	private RequestNetwork.RequestListener _maintenance_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, because every findViewById there resolves
		// against it.
		setContentView(R.layout.auth);
		initialize(_savedInstanceState);
		// Runs after initialize because it passes _maintenance_request_listener, which is only
		// assigned there; reversing the calls would hand the request a null listener.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		linear31 = findViewById(R.id.linear31);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear_all = findViewById(R.id.linear_all);
		imageview2 = findViewById(R.id.imageview2);
		linearSignup = findViewById(R.id.linearSignup);
		linear_login = findViewById(R.id.linear_login);
		linear_forgetPassword = findViewById(R.id.linear_forgetPassword);
		progressbar1 = findViewById(R.id.progressbar1);
		textview5head = findViewById(R.id.textview5head);
		linearname = findViewById(R.id.linearname);
		linearemail = findViewById(R.id.linearemail);
		linearpassword = findViewById(R.id.linearpassword);
		linearefercode = findViewById(R.id.linearefercode);
		linear28 = findViewById(R.id.linear28);
		linear2 = findViewById(R.id.linear2);
		linearlogintext = findViewById(R.id.linearlogintext);
		edittextname = findViewById(R.id.edittextname);
		edittextemail = findViewById(R.id.edittextemail);
		edittextpassword = findViewById(R.id.edittextpassword);
		imageview_password = findViewById(R.id.imageview_password);
		imageview4see = findViewById(R.id.imageview4see);
		edittextrefer_code = findViewById(R.id.edittextrefer_code);
		textview18 = findViewById(R.id.textview18);
		textview2bysigninup = findViewById(R.id.textview2bysigninup);
		termsofservice = findViewById(R.id.termsofservice);
		logintextview = findViewById(R.id.logintextview);
		textview12login = findViewById(R.id.textview12login);
		textview7 = findViewById(R.id.textview7);
		linearLoginemail = findViewById(R.id.linearLoginemail);
		linear17loginpass = findViewById(R.id.linear17loginpass);
		forgottextview = findViewById(R.id.forgottextview);
		linear29 = findViewById(R.id.linear29);
		linearsignuptext = findViewById(R.id.linearsignuptext);
		edittextloginemail = findViewById(R.id.edittextloginemail);
		edittextpassword1 = findViewById(R.id.edittextpassword1);
		imageview_password1 = findViewById(R.id.imageview_password1);
		imageview4see1 = findViewById(R.id.imageview4see1);
		textview19 = findViewById(R.id.textview19);
		signuptextview = findViewById(R.id.signuptextview);
		textview11signup = findViewById(R.id.textview11signup);
		textview12 = findViewById(R.id.textview12);
		textview17 = findViewById(R.id.textview17);
		linear23resetpass = findViewById(R.id.linear23resetpass);
		linear30 = findViewById(R.id.linear30);
		linear27 = findViewById(R.id.linear27);
		edittextreset = findViewById(R.id.edittextreset);
		textview20 = findViewById(R.id.textview20);
		textview13 = findViewById(R.id.textview13);
		textview14 = findViewById(R.id.textview14);
		// Each request object is bound to this activity.
		net = new RequestNetwork(this);
		dialogue = new AlertDialog.Builder(this);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		sign_up = new RequestNetwork(this);
		reset_password = new RequestNetwork(this);
		network = new RequestNetwork(this);
		maintenance = new RequestNetwork(this);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		
		// The globe-style image opens the language picker.
		imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_languageDialog();
			}
		});
		
		// Sign-up submit: checks that all three required fields are filled, then a minimum
		// password length, and only then sends the request; the referral code may be left empty.
		linear28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// VALIDATION
				if (edittextemail.getText().toString().equals("") || (edittextname.getText().toString().equals("") || edittextpassword.getText().toString().equals(""))) {
					// Separate checks so every empty field gets its own error at once, not just
					// the first one found.
					if (edittextname.getText().toString().equals("")) {
						edittextname.setError("Enter your name");
					}
					if (edittextemail.getText().toString().equals("")) {
						edittextemail.setError("Enter your email");
					}
					if (edittextpassword.getText().toString().equals("")) {
						edittextpassword.setError("Enter your password");
					}
				}
				else {
					// ERROR HANDLING
					if (edittextpassword.getText().toString().length() < 5) {
						// Reached only with a non-empty password shorter than 5 characters, for
						// example "abcd" (length 4); a 5-character password passes to the request.
						edittextpassword.setError("Password must be atleast 6 characters");
					}
					else {
						// Request a verification code for sign up
						map = new HashMap<>();
						// A fresh map per click, so values from an earlier attempt never leak into
						// this request.
						map.put("email", edittextemail.getText().toString());
						map.put("name", edittextname.getText().toString());
						map.put("password", edittextpassword.getText().toString());
						map.put("myref", edittextrefer_code.getText().toString());
						sign_up.setParams(map, 0);
						// The reply is handled by _sign_up_request_listener, which decides the
						// next screen from the body text.
						sign_up.startRequestNetwork("POST", "https://backend.example/send_code.php", "", _sign_up_request_listener);
						// The spinner stays up until the listener hides it on one of the matched
						// outcomes or on a parse exception.
						progressbar1.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		// Shows the password as plain text and swaps the eye icons, so exactly one of the pair is
		// visible at a time.
		imageview_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittextpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				// Puts the cursor back at the end of the text after the display mode changes.
				edittextpassword.setSelection(edittextpassword.getText().length());
				imageview4see.setVisibility(View.VISIBLE);
				imageview_password.setVisibility(View.GONE);
			}
		});
		
		// Reverses the toggle above: masks the password again and restores the closed-eye icon.
		imageview4see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittextpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				edittextpassword.setSelection(edittextpassword.getText().length());
				imageview4see.setVisibility(View.GONE);
				imageview_password.setVisibility(View.VISIBLE);
			}
		});
		
		termsofservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The shared link Intent is reset to a view action each click and opens the policy
				// page in whatever app handles web links.
				link.setAction(Intent.ACTION_VIEW);
				link.setData(Uri.parse("https://backend.example/privacy-policy.html"));
				startActivity(link);
			}
		});
		
		// Panel switch: hides sign-up and reset, shows login; every switcher sets all three panels
		// so only one is ever shown.
		textview12login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linearSignup.setVisibility(View.GONE);
				linear_forgetPassword.setVisibility(View.GONE);
				linear_login.setVisibility(View.VISIBLE);
			}
		});
		
		// Opens the reset panel from the login panel.
		forgottextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linearSignup.setVisibility(View.GONE);
				linear_login.setVisibility(View.GONE);
				linear_forgetPassword.setVisibility(View.VISIBLE);
			}
		});
		
		// Login submit: the combined condition blocks the request when the email is empty or the
		// password is shorter than 5 characters, which includes an empty password.
		linear29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				{
				// VALIDATION
				if (edittextloginemail.getText().toString().equals("") || edittextpassword1.getText().toString().equals("") || edittextpassword1.getText().toString().length() < 5) {
					// Each failing field gets its own error rather than stopping at the first.
					if (edittextloginemail.getText().toString().equals("")) {
						edittextloginemail.setError("Enter your email");
					}
					if (edittextpassword1.getText().toString().equals("")) {
						edittextpassword1.setError("Enter your password");
					}
					// An empty password also has length 0, so this call runs after the one above
					// and its message replaces the "Enter your password" error.
					if (edittextpassword1.getText().toString().length() < 5) {
						edittextpassword1.setError("Password must have atleast 6 digit ");
					}
				}
				else {
					{
						// Only email and password are sent; a new map each time keeps the fields
						// from an earlier attempt out of the request.
						postmap = new HashMap<>();
						postmap.put("email", edittextloginemail.getText().toString());
						postmap.put("password", edittextpassword1.getText().toString());
						net.setParams(postmap, 0);
						// The reply goes to _net_request_listener, which checks for
						// "login_success" first.
						net.startRequestNetwork("POST", "https://backend.example/login.php", "", _net_request_listener);
						progressbar1.setVisibility(View.VISIBLE);
					}
				}
			}
		}});
		
		// Same show/hide toggle as the sign-up password, applied to the login password field and
		// its own icon pair.
		imageview_password1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittextpassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				edittextpassword1.setSelection(edittextpassword1.getText().length());
				imageview4see1.setVisibility(View.VISIBLE);
				imageview_password1.setVisibility(View.GONE);
			}
		});
		
		imageview4see1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				edittextpassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
				edittextpassword1.setSelection(edittextpassword1.getText().length());
				imageview4see1.setVisibility(View.GONE);
				imageview_password1.setVisibility(View.VISIBLE);
			}
		});
		
		// Switches back to the sign-up panel, hiding login and reset.
		textview11signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linearSignup.setVisibility(View.VISIBLE);
				linear_login.setVisibility(View.GONE);
				linear_forgetPassword.setVisibility(View.GONE);
			}
		});
		
		linear30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only emptiness is checked here; the server reply decides whether the address is
				// known.
				if (edittextreset.getText().toString().equals("")) {
					edittextreset.setError("Enter your email");
				}
				else {
					// The entered email is the only field sent; the listener stores it as
					// "userEmail" once a code is sent.
					reset_pass = new HashMap<>();
					reset_pass.put("email", edittextreset.getText().toString());
					reset_password.setParams(reset_pass, 0);
					reset_password.startRequestNetwork("POST", "https://backend.example/send_reset_code.php", "", _reset_password_request_listener);
				}
			}
		});
		
		// Returns from the reset panel to the login panel.
		textview14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				linearSignup.setVisibility(View.GONE);
				linear_login.setVisibility(View.VISIBLE);
				linear_forgetPassword.setVisibility(View.GONE);
			}
		});
		
		// Handles the login reply. The body is parsed as JSON only so that a non-JSON reply throws
		// and lands in the catch, which shows the raw body. Outcomes are then picked by substring
		// match.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				loginResponse = _response;
				try {
					// Gson throws on malformed JSON, which is what routes plain-text or error
					// pages to the catch block.
					map = new Gson().fromJson(loginResponse, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Checked first with an early return, so a success body never also triggers
					// the failure messages below.
					if (loginResponse.contains("login_success")) {
						// The flag is stored as the string "true", and commit writes it
						// synchronously before the home screen can read it.
						loginData.edit().putString("isloggedin", "true").commit();
						loginData.edit().putString("userEmail", edittextloginemail.getText().toString()).commit();
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressbar1.setVisibility(View.GONE);
										intent.setClass(getApplicationContext(), HomeActivity.class);
										startActivity(intent);
										 SketchwareUtil.showMessage(getApplicationContext(),getString(R.string.loginsuccessful));
									}
								});
							}
						};
						// The one-second delay lets the spinner stay visible before the home
						// screen opens and the success message shows.
						_timer.schedule(timer, 1000);
						return;
					}
					else if (loginResponse.contains("wrong_password")) {
						// Only this branch is an else-if; the two checks after it are independent,
						// so a body holding several status words shows several messages.
						progressbar1.setVisibility(View.GONE);
						 SketchwareUtil.showMessage(getApplicationContext(),getString(R.string.incorrectpassword));
					}
					// "email_not_found" and "missing_fields" each hide the spinner themselves,
					// since there is no shared cleanup step.
					if (loginResponse.contains("email_not_found")) {
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.emailnotavailable));
						progressbar1.setVisibility(View.GONE);
					}
					if (loginResponse.contains("missing_fields")) {
						 SketchwareUtil.showMessage(getApplicationContext(),getString(R.string.enterallfields));
						progressbar1.setVisibility(View.GONE);
					}
				}
				catch (Exception e) {
					// Any parse or lookup exception ends here: the spinner is hidden and the raw
					// response text is shown as the message.
					progressbar1.setVisibility(View.GONE);
					 SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A transport failure opens the network-error screen after two seconds; the
				// spinner is not touched on this path.
				timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
								startActivity(intent);
							}
						});
					}
				};
				_timer.schedule(timer, 2000);
			}
		};
		
		// Handles the reply to the verification-code request, choosing the next step by substring
		// match on the body; none of these checks parse JSON.
		_sign_up_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				otp_response = _response;
				try {
					// "email_sent" is not a substring of "email_already_sent", because "already_"
					// sits between the two words, so the two branches never match the same status
					// word.
					if (otp_response.contains("email_sent")) {
						SketchwareUtil.showMessage(getApplicationContext(),getString(R.string.reset_code_sent));
						// The pending name, password, referral code and email are committed before
						// navigating so the verification screen can read them from loginData.
						loginData.edit().putString("name", edittextname.getText().toString()).commit();
						loginData.edit().putString("password", edittextpassword.getText().toString()).commit();
						loginData.edit().putString("myref", edittextrefer_code.getText().toString()).commit();
						loginData.edit().putString("userEmail", edittextemail.getText().toString()).commit();
						// After one second the spinner is hidden and the code-entry screen opens;
						// the return right after stops the remaining checks.
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressbar1.setVisibility(View.GONE);
										intent.setClass(getApplicationContext(), EnterVerificationCodeActivity.class);
										startActivity(intent);
									}
								});
							}
						};
						_timer.schedule(timer, 1000);
						return;
					}
					// A failed send only reports and hides the spinner; the form stays on screen
					// for another try.
					if (otp_response.contains("send_failed")) {
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.couldnotsentverificationcode));
						 progressbar1.setVisibility(View.GONE);
					}
					// Same storing and navigation as "email_sent", but with no return, so the
					// later checks still run on this body.
					if (otp_response.contains("email_already_sent")) {
						loginData.edit().putString("name", edittextname.getText().toString()).commit();
						loginData.edit().putString("password", edittextpassword.getText().toString()).commit();
						loginData.edit().putString("myref", edittextrefer_code.getText().toString()).commit();
						loginData.edit().putString("userEmail", edittextemail.getText().toString()).commit();
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressbar1.setVisibility(View.GONE);
										intent.setClass(getApplicationContext(), EnterVerificationCodeActivity.class);
										startActivity(intent);
									}
								});
							}
						};
						_timer.schedule(timer, 1000);
						 // This message shows at once, while the navigation scheduled just above
						 // happens one second later.
						 SketchwareUtil.showMessage(getApplicationContext(),getString(R.string.wealreadysentcodetoyouremail));
					}
					// The remaining statuses report the problem and hide the spinner, leaving the
					// user on the sign-up panel.
					if (otp_response.contains("missing_fields")) {
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.somefieldsaremissing));
						progressbar1.setVisibility(View.GONE);
					}
					if (otp_response.contains("email_already_registered")) {
						progressbar1.setVisibility(View.GONE);
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.emailalreadyexist));
					}
					if (otp_response.contains("invalid_referral_code")) {
						progressbar1.setVisibility(View.GONE);
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.yourreferralcodeisinvalid));
					}
				}
				catch (Exception e) {
					 // Any exception while handling the body shows the raw response and hides the
					 // spinner.
					 SketchwareUtil.showMessage(getApplicationContext(), _response);
					progressbar1.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
								startActivity(intent);
							}
						});
					}
				};
				_timer.schedule(timer, 1000);
			}
		};
		
		// Handles the reply to the reset-code request; only "reset_code_sent" moves on to another
		// screen.
		_reset_password_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				passwordreset_response = _response;
				try {
					// On success the spinner is hidden and the message shown right away; the email
					// is saved and the verify-reset screen opened one second later.
					if (passwordreset_response.contains("reset_code_sent")) {
						progressbar1.setVisibility(View.GONE);
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.reset_code_sent));
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The email is read from the field when the delayed task
										// runs, not when the reply arrived, so an edit made within
										// that second is what gets stored.
										loginData.edit().putString("userEmail", edittextreset.getText().toString()).commit();
										intent.setClass(getApplicationContext(), VerifyResetPasswordActivity.class);
										startActivity(intent);
									}
								});
							}
						};
						_timer.schedule(timer, 1000);
						return;
					}
					// A missing-email or unknown-email reply only reports and stays on the reset
					// panel.
					if (passwordreset_response.contains("missing_email")) {
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.emailismissing));
						progressbar1.setVisibility(View.GONE);
					}
					if (passwordreset_response.contains("email_not_found")) {
						progressbar1.setVisibility(View.GONE);
						 SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.wecouldntfoundyouremail));
					}
				}
				catch (Exception e) {
					progressbar1.setVisibility(View.GONE);
					 SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			// A transport failure on the reset request has no handling: no message and no
			// navigation.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		// Connectivity probe: every successful reply immediately sends the same GET again, so the
		// probe repeats for as long as the screen keeps getting replies.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Re-sends on the same request object with the same listener, which is what makes
				// the probe repeat.
				network.startRequestNetwork("GET", "https://www.google.com", "ss", _network_request_listener);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// The first failed probe opens the network-error screen after one second; no
				// further GET is sent from this listener.
				timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
								startActivity(intent);
							}
						});
					}
				};
				_timer.schedule(timer, 1000);
			}
		};
		
		// Reads the maintenance status returned at startup and opens the maintenance screen when
		// the service is marked down.
		_maintenance_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				maintenance_response = _response;
				try {
					// Gson maps the JSON object into a HashMap, with numbers as Double values.
					MaintenanceMap = new Gson().fromJson(maintenance_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Parsing the string form accepts both a numeric 1 (which Gson turns into
					// "1.0") and a string "1"; a missing "status" key throws a
					// NullPointerException, which the empty catch below swallows.
					if (Double.parseDouble(MaintenanceMap.get("status").toString()) == 1) {
						// The message is committed to loginData so the maintenance screen can show
						// it after it starts.
						message = MaintenanceMap.get("maint_message").toString();
						loginData.edit().putString("maint_message", message).commit();
						intent.setClass(getApplicationContext(), MaintenanceActivity.class);
						startActivity(intent);
					}
				}
				catch (Exception e) {
				}
			}
			
			// A failed maintenance request is ignored and the user stays on this screen.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	/**
	 * Sends the startup maintenance check, gives the input rows, panels and buttons their rounded
	 * backgrounds, and sets the initial visibility.
	 */
	private void initializeLogic() {
		// Sent once per creation; the reply may arrive after the user has already begun typing.
		maintenance.startRequestNetwork("POST", "https://backend.example/check_maintenance.php", "", _maintenance_request_listener);
		// Each anonymous GradientDrawable subclass exists only to chain setup: corner radius 25
		// px, a 5 px stroke in the accent colour and a white fill for input rows.
		linearname.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linearemail.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linearpassword.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linearefercode.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linearLoginemail.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linear17loginpass.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		linear23resetpass.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
		// The three panels use a larger 35 px radius and a 7 px stroke with the same colours.
		linearSignup.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(35, 7, 0xFF673AB7, 0xFFFFFFFF));
		linear_login.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(35, 7, 0xFF673AB7, 0xFFFFFFFF));
		linear_forgetPassword.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a); setStroke(b, c); setColor(d); return this;}}.getIns(35, 7, 0xFF673AB7, 0xFFFFFFFF));
		// The three submit buttons get a filled accent background with 35 px corners and no
		// stroke.
		linear28.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;}}.getIns(35, 0xFF673AB7));
		linear29.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;}}.getIns(35, 0xFF673AB7));
		linear30.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a); setColor(b); return this;}}.getIns(35, 0xFF673AB7));
		// Both open-eye icons start hidden, matching the masked passwords the fields begin with.
		imageview4see.setVisibility(View.GONE);
		imageview4see1.setVisibility(View.GONE);
		linear_login.setVisibility(View.GONE);
		// Sign-up is the first panel shown; login and reset stay hidden until a switcher is
		// tapped.
		linearSignup.setVisibility(View.VISIBLE);
		linear_forgetPassword.setVisibility(View.GONE);
		progressbar1.setVisibility(View.GONE);
	}
	
	/**
	 * Back closes every activity in this task's affinity stack instead of returning to a previous
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		finishAffinity();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Applies a fade transition each time the screen becomes visible.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Starts the connectivity probe on every start, including returns from other screens.
		network.startRequestNetwork("GET", "https://www.google.com", "ss", _network_request_listener);
	}
	/**
	 * Flags the sign-up email field when it does not match Android's email pattern; it sets an
	 * error only and does not stop a request.
	 */
	public void _Emailcheck() {
		if (Patterns.EMAIL_ADDRESS.matcher(edittextemail.getText().toString()).matches() == false)
		{
			edittextemail.setError("Enter a valid email");
		} 
	}
	
	/**
	 * Shows a non-cancelable bottom sheet built from the custom layout and closes it on its own
	 * after six seconds.
	 */
	public void _custom_1() {
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		View bottomSheetView = getLayoutInflater().inflate(R.layout.custom, null);
		bottomSheetDialog.setContentView(bottomSheetView);
		// Makes the sheet's own container transparent so the rounded background set below shows at
		// the corners.
		View parent = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
		if (parent != null) {
			parent.setBackgroundResource(android.R.color.transparent);
		}

		// Use light status bar and navigation bar appearance
		Window window = bottomSheetDialog.getWindow();
		if (window != null) {
			// Draws the sheet edge to edge with dark icons on the light status and navigation
			// bars.
			WindowCompat.setDecorFitsSystemWindows(window, false);
			WindowInsetsControllerCompat windowInsetsController =
					new WindowInsetsControllerCompat(window, window.getDecorView());
			windowInsetsController.setAppearanceLightStatusBars(true);
			windowInsetsController.setAppearanceLightNavigationBars(true);
		}

		LinearLayout background = bottomSheetView.findViewById(R.id.linear1);
		TextView texts = bottomSheetView.findViewById(R.id.textview1);

		background.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns(54, 0xFFECEFF1));

		Typeface typefaces = Typeface.createFromAsset(getAssets(), "fonts/anonekaffeesatzbold.ttf");
		texts.setTypeface(typefaces, Typeface.NORMAL);

		// The user cannot dismiss the sheet; only the timed cancel below closes it.
		bottomSheetDialog.setCancelable(false);
		bottomSheetDialog.show();
		// After 6000 ms the cancel is posted to the UI thread, since dialogs must be touched from
		// there.
		timer = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						bottomSheetDialog.cancel();
					}
				});
			}
		};
		_timer.schedule(timer, 6000);
	}

	/**
	 * Gives a tapped view a press effect by growing it back from 90% to full size.
	 */
	public void _clickAnimation(final View _viewAnimation) {

		// Scales both axes from 0.9 to 1.0 around a pivot at 50% of the width and 70% of the
		// height.
		final ScaleAnimation anim = new ScaleAnimation(0.9f, 1.00f, 0.9f, 1.00f, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.7f);

		anim.setDuration(300);

		// Keeps the view at its final 1.0 scale after the 300 ms animation ends.
		anim.setFillAfter(true);

		_viewAnimation.startAnimation(anim);

	}
	
	/**
	 * Builds the language list, marks the saved language and shows it as a single-choice bottom
	 * sheet; choosing a row saves and applies that code.
	 */
	public void _languageDialog() {
		// Cleared first because the list is a field, so reopening the picker would otherwise add
		// every entry again.
		languages.clear();
		map = new HashMap<>(); map.put("text", "العربية ( Arabic)"); map.put("key", "ar"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Bahasa Indonesia (Indonesian)"); map.put("key", "in"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Bahasa Melayu  (Malay)"); map.put("key", "ms"); languages.add(map);
		map = new HashMap<>(); map.put("text", "বাংলা  (Bengali)"); map.put("key", "bn"); languages.add(map);
		map = new HashMap<>(); map.put("text", "မြန်မာစာ (Burmese)"); map.put("key", "my"); languages.add(map);
		map = new HashMap<>(); map.put("text", "中文 (Chinese)"); map.put("key", "zh"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Deutsch  (German)"); map.put("key", "de"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Español (Spanish)"); map.put("key", "es"); languages.add(map);
		map = new HashMap<>(); map.put("text", "English"); map.put("key", "en"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Français (French)"); map.put("key", "fr"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Filipino (Tagalog)"); map.put("key", "fil"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Ελληνικά  (Greek)"); map.put("key", "el"); languages.add(map);
		map = new HashMap<>(); map.put("text", "עברית  (Hebrew)"); map.put("key", "iw"); languages.add(map);
		map = new HashMap<>(); map.put("text", "हिन्दी (Hindi)"); map.put("key", "hi"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Italiano  (Italian)"); map.put("key", "it"); languages.add(map);
		map = new HashMap<>(); map.put("text", "日本語 (Japanese)"); map.put("key", "ja"); languages.add(map);
		map = new HashMap<>(); map.put("text", "한국어  (Korean)"); map.put("key", "ko"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Kiswahili  (Swahili)"); map.put("key", "sw"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Nederlands  (Dutch)"); map.put("key", "nl"); languages.add(map);
		map = new HashMap<>(); map.put("text", "فارسی Persian (Farsi)"); map.put("key", "fa"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Português (Portuguese)"); map.put("key", "pt"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Polski  (Polish)"); map.put("key", "pl"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Română  (Romanian)"); map.put("key", "ro"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Tiếng Việt (Vietnamese)"); map.put("key", "vi"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Türkçe (Turkish)"); map.put("key", "tr"); languages.add(map);
		map = new HashMap<>(); map.put("text", "ไทย  (Thai)"); map.put("key", "th"); languages.add(map);
		map = new HashMap<>(); map.put("text", "(Urdu) اُردو"); map.put("key", "ur"); languages.add(map);
		map = new HashMap<>(); map.put("text", "Українська  (Ukrainian)"); map.put("key", "uk"); languages.add(map);

		// The saved code is compared with each entry's "key"; with no saved value "en" is used.
		String currentLang = language.getString("language", "en");
		// Stays 0 when no key matches, so the first row (Arabic) is then shown as selected.
		int checkedItem = 0;

		// Convert to string array
		String[] languageTexts = new String[languages.size()];
		// Copies the labels into an array for the adapter while finding the saved code's row, for
		// example "en" at index 8.
		for (int i = 0; i < languages.size(); i++) {
			languageTexts[i] = String.valueOf(languages.get(i).get("text"));
			if (String.valueOf(languages.get(i).get("key")).equals(currentLang)) {
				checkedItem = i;
			}
		}

		// Create bottom sheet dialog
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

		// Create ListView with single choice mode
		ListView listView = new ListView(this);
		// Single-choice mode together with the single-choice row layout draws a radio button on
		// each row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this,
				android.R.layout.simple_list_item_single_choice,
				languageTexts
		);
		listView.setAdapter(adapter);
		// Pre-selects the current language so the sheet opens with it marked.
		listView.setItemChecked(checkedItem, true);
		// The clicked position indexes the same list the labels came from, so the key always
		// matches the row shown.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedKey = String.valueOf(languages.get(position).get("key"));
				_setLanguage(selectedKey);
				bottomSheetDialog.dismiss();
			}
		});

		bottomSheetDialog.setContentView(listView);
		bottomSheetDialog.show();
	}


	/**
	 * Starts a fresh copy of this screen and closes the current stack so every view is rebuilt
	 * under the new locale.
	 */
	public void _restartApp() {
		Intent intent = new Intent(getApplicationContext(), AuthActivity.class);
		// NEW_TASK is needed because the start uses the application context, and CLEAR_TOP removes
		// any existing copy above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Closes the old activities after the new one is requested, so the old locale does not
		// remain on screen.
		finishAffinity();
	}

	/**
	 * Saves the code, applies it as the app locale and restarts this screen.
	 */
	public void _setLanguage(final String _lang) {
		// commit writes synchronously, so the code is stored before the restart reads it in the
		// picker.
		language.edit().putString("language", _lang).commit();
		// Lingver applies the code as the app-wide locale and keeps it for later launches.
		Lingver.getInstance().setLocale(getApplicationContext(), _lang);
		 _restartApp();
	}
	/**
	 * Shows a short toast using the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];  _v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Returns a value from _min to _max inclusive; for 3 and 5, nextInt(3) gives 0 to 2, plus 3
	 * gives 3 to 5. _max must not be below _min, or nextInt rejects its non-positive bound.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Lists the checked positions of a list as doubles; the list must be in a choice mode, because
	 * otherwise ListView returns null here.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold false entries for positions that were unchecked, so only true
		// values are copied.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels with the display density; 16 dp at density 2.0 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}

}
