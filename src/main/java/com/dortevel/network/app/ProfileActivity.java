/*
 * Shows the signed-in user's profile and a menu of account, help, language and link actions,
 * backed by three preference stores and three network requests. onCreate inflates the layout,
 * initialize binds views, click handlers and response listeners, and initializeLogic then requests
 * fresh profile data while showing cached values at once. Logout and account deletion both clear
 * the login preferences and hand a delayed TimerTask, held in the shared field t, to one Timer
 * that onDestroy cancels. Choosing a language saves its key, applies it through Lingver and
 * relaunches the app. Each start also sends a connectivity probe that opens an error screen when
 * it fails.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileActivity extends AppCompatActivity {

	/**
	 * Single timer shared by the logout and delete flows; its tasks run on a background thread,
	 * and any still pending are dropped when onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private HashMap<String, Object> data = new HashMap<>();
	private double balance = 0;
	private String userEmail = "";
	/**
	 * Reused scratch map: request parameters in initializeLogic, the parsed profile response in
	 * the listener, and each language entry while the picker list is built.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String result = "";
	private HashMap<String, Object> deletemap = new HashMap<>();
	/**
	 * Language entries with keys "text" (the label shown) and "key" (the locale code passed to
	 * _setLanguage); rebuilt on every picker open.
	 */
	private ArrayList<HashMap<String, Object>> languages = new ArrayList<>();
	
	private LinearLayout linear9;
	private ScrollView vscroll1;
	private LinearLayout linear_bottom;
	private ImageView imageview1;
	private TextView textview27top;
	private LinearLayout linear_language;
	private LinearLayout linear5;
	private ImageView imageview40;
	private LinearLayout profilelinear;
	private LinearLayout linearfirst;
	private LinearLayout linearsecond;
	private LinearLayout linearLogout;
	private LinearLayout linearDeleteAccount;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private TextView textview48;
	private TextView name;
	private TextView textview49;
	private TextView email;
	private TextView textview50;
	private TextView textview12level;
	private LinearLayout linearkyc;
	private LinearLayout linearline1;
	private LinearLayout linear_whitepaper;
	private LinearLayout linearline2;
	private LinearLayout linear_faq;
	private LinearLayout linearline3;
	private LinearLayout linear_privacypolicy;
	private LinearLayout linearline4;
	private LinearLayout linearlang;
	private ImageView imageview26;
	private TextView textview13kyc;
	private TextView textview9com;
	private ImageView imageview28;
	private TextView textview30whitepaper;
	private ImageView imageview30;
	private ImageView imageview38;
	private TextView textview36faq;
	private ImageView imageview41;
	private ImageView imageview35;
	private TextView textview33privacypolicy;
	private ImageView imageview36;
	private ImageView imageview21;
	private TextView textview17refer;
	private ImageView imageview14;
	private LinearLayout linearfeed;
	private LinearLayout linearline5;
	private LinearLayout linearpriv;
	private LinearLayout linearline6;
	private LinearLayout linear_email;
	private TextView textview19support;
	private ImageView imageview15;
	private TextView textview21signout;
	private ImageView imageview16;
	private TextView textview29delete;
	private ImageView imageview29;
	private TextView textview43;
	private TextView textview44;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private ImageView image_home;
	private TextView textview6;
	private ImageView image_task;
	private TextView textview7;
	
	/**
	 * Cache of the last profile response under "name", "email" and "minerlevel", read by
	 * initializeLogic before the fresh request returns.
	 */
	private SharedPreferences sp;
	private SharedPreferences balancePrefs;
	private AlertDialog.Builder dialog;
	/**
	 * Pending delayed action; the delete flow only builds it, and the delete response listener is
	 * what schedules it, so it must be assigned before that response arrives.
	 */
	private TimerTask t;
	private RequestNetwork mapuser;
	/**
	 * Holds "userEmail", sent with the profile and delete requests, and "isloggedin"; both are set
	 * to empty strings on logout and after deletion.
	 */
	private SharedPreferences loginData;
	private RequestNetwork request_delete_user;
	private RequestNetwork network;
	/**
	 * Holds the chosen locale key under "language"; the picker treats a missing value as "en".
	 */
	private SharedPreferences language;
	private RequestNetwork.RequestListener _mapuser_request_listener;
	private RequestNetwork.RequestListener _request_delete_user_request_listener;
	private RequestNetwork.RequestListener _network_request_listener;
	
	/**
	 * Shared intent for in-app screens (auth, referral, network error); each use sets its target
	 * class before starting it.
	 */
	private Intent classIntent = new Intent();
	private Intent secondIntent = new Intent();
	/**
	 * Shared intent for web pages; every link handler resets both action and data before starting
	 * it, so a previous URL never carries into the next click.
	 */
	private Intent intent = new Intent();
	

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.profile);
		// initialize must run before initializeLogic, since the latter uses the views, preferences
		// and profile listener that initialize creates.
		initialize(_savedInstanceState);
		initializeLogic();
	}

	/**
	 * Binds every view, opens the preference files, creates the request helpers and wires all
	 * click handlers and listeners; no request is sent from here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear9 = findViewById(R.id.linear9);
		vscroll1 = findViewById(R.id.vscroll1);
		linear_bottom = findViewById(R.id.linear_bottom);
		imageview1 = findViewById(R.id.imageview1);
		textview27top = findViewById(R.id.textview27top);
		linear_language = findViewById(R.id.linear_language);
		linear5 = findViewById(R.id.linear5);
		imageview40 = findViewById(R.id.imageview40);
		profilelinear = findViewById(R.id.profilelinear);
		linearfirst = findViewById(R.id.linearfirst);
		linearsecond = findViewById(R.id.linearsecond);
		linearLogout = findViewById(R.id.linearLogout);
		linearDeleteAccount = findViewById(R.id.linearDeleteAccount);
		linear12 = findViewById(R.id.linear12);
		linear13 = findViewById(R.id.linear13);
		linear14 = findViewById(R.id.linear14);
		linear15 = findViewById(R.id.linear15);
		textview48 = findViewById(R.id.textview48);
		name = findViewById(R.id.name);
		textview49 = findViewById(R.id.textview49);
		email = findViewById(R.id.email);
		textview50 = findViewById(R.id.textview50);
		textview12level = findViewById(R.id.textview12level);
		linearkyc = findViewById(R.id.linearkyc);
		linearline1 = findViewById(R.id.linearline1);
		linear_whitepaper = findViewById(R.id.linear_whitepaper);
		linearline2 = findViewById(R.id.linearline2);
		linear_faq = findViewById(R.id.linear_faq);
		linearline3 = findViewById(R.id.linearline3);
		linear_privacypolicy = findViewById(R.id.linear_privacypolicy);
		linearline4 = findViewById(R.id.linearline4);
		linearlang = findViewById(R.id.linearlang);
		imageview26 = findViewById(R.id.imageview26);
		textview13kyc = findViewById(R.id.textview13kyc);
		textview9com = findViewById(R.id.textview9com);
		imageview28 = findViewById(R.id.imageview28);
		textview30whitepaper = findViewById(R.id.textview30whitepaper);
		imageview30 = findViewById(R.id.imageview30);
		imageview38 = findViewById(R.id.imageview38);
		textview36faq = findViewById(R.id.textview36faq);
		imageview41 = findViewById(R.id.imageview41);
		imageview35 = findViewById(R.id.imageview35);
		textview33privacypolicy = findViewById(R.id.textview33privacypolicy);
		imageview36 = findViewById(R.id.imageview36);
		imageview21 = findViewById(R.id.imageview21);
		textview17refer = findViewById(R.id.textview17refer);
		imageview14 = findViewById(R.id.imageview14);
		linearfeed = findViewById(R.id.linearfeed);
		linearline5 = findViewById(R.id.linearline5);
		linearpriv = findViewById(R.id.linearpriv);
		linearline6 = findViewById(R.id.linearline6);
		linear_email = findViewById(R.id.linear_email);
		textview19support = findViewById(R.id.textview19support);
		imageview15 = findViewById(R.id.imageview15);
		textview21signout = findViewById(R.id.textview21signout);
		imageview16 = findViewById(R.id.imageview16);
		textview29delete = findViewById(R.id.textview29delete);
		imageview29 = findViewById(R.id.imageview29);
		textview43 = findViewById(R.id.textview43);
		textview44 = findViewById(R.id.textview44);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		image_home = findViewById(R.id.image_home);
		textview6 = findViewById(R.id.textview6);
		image_task = findViewById(R.id.image_task);
		textview7 = findViewById(R.id.textview7);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		balancePrefs = getSharedPreferences("balance", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		mapuser = new RequestNetwork(this);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		request_delete_user = new RequestNetwork(this);
		network = new RequestNetwork(this);
		language = getSharedPreferences("language", Activity.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Setup Logout Button
		linearLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The bottom sheet asks for confirmation; cancelling or dismissing it changes
				// nothing.
				BottomSheetDialog bottomDialog = new BottomSheetDialog(ProfileActivity.this);
				View view = getLayoutInflater().inflate(R.layout.bottom_sheet_logout, null);
				bottomDialog.setContentView(view);
				bottomDialog.setCancelable(true);
				bottomDialog.show();

				Button btnCancel = view.findViewById(R.id.btn_cancel_logout);
				Button btnLogout = view.findViewById(R.id.btn_confirm_logout);

				btnCancel.setOnClickListener(cancelView -> bottomDialog.dismiss());

				btnLogout.setOnClickListener(logoutView -> {
					bottomDialog.dismiss();
					// Perform logout operations here
					loginData.edit().putString("userEmail", "").commit();
					loginData.edit().putString("isloggedin", "").commit();
					
					// After a 1000 ms delay the auth screen opens and this activity finishes;
					// Timer runs the task on its own thread, so the UI work is posted back to the
					// main thread.
					t = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									classIntent.setClass(getApplicationContext(), AuthActivity.class);
									startActivity(classIntent);
									finish();
								}
							});
						}
					};
					_timer.schedule(t, 1000);
				});
			}
		});

		// Setup Delete Account Button
		linearDeleteAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				BottomSheetDialog bottomDialog = new BottomSheetDialog(ProfileActivity.this);
				View view = getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null);
				bottomDialog.setContentView(view);
				bottomDialog.setCancelable(true);
				bottomDialog.show();

				Button btnCancel = view.findViewById(R.id.btn_cancel);
				Button btnDelete = view.findViewById(R.id.btn_delete);

				btnCancel.setOnClickListener(cancelView -> bottomDialog.dismiss());

				btnDelete.setOnClickListener(deleteView -> {
					bottomDialog.dismiss();
					// Perform delete operations here
					deletemap = new HashMap<>();
					deletemap.put("email", loginData.getString("userEmail", ""));
					request_delete_user.setParams(deletemap, 0);
					request_delete_user.startRequestNetwork("POST", "https://service.example/delete_user.php", "", 
							_request_delete_user_request_listener);
					
					// Built here but not scheduled; the delete response listener schedules it 1000
					// ms after a reply, and finishAffinity then closes every activity in this
					// task. On a request error t is never run.
					t = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finishAffinity();
								}
							});
						}
					};
				});
			}
		});

		// Setup Whitepaper Button
		linear_whitepaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://service.example/whitepaper.html"));
				startActivity(intent);
			}
		});

		// Open the language picker
		linear_faq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_languageDialog();
			}
		});

		// Setup Referral Button
		linear_privacypolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				classIntent.setClass(getApplicationContext(), ReferralActivity.class);
				startActivity(classIntent);
			}
		});

		// Show support options
		linearlang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				BottomSheetDialog bottomDialog = new BottomSheetDialog(ProfileActivity.this);
				View view = getLayoutInflater().inflate(R.layout.bottom_sheet_support, null);
				bottomDialog.setContentView(view);
				bottomDialog.setCancelable(true);
				bottomDialog.show();

				Button btnEmail = view.findViewById(R.id.btn_email_support);
				Button btnTelegram = view.findViewById(R.id.btn_telegram_support);

				btnEmail.setOnClickListener(emailView -> {
					bottomDialog.dismiss();
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to apps that handle email; the
					// recipient array and subject prefill the message.
					emailIntent.setType("message/rfc822");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@service.example"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "");
					// createChooser shows the picker every time instead of using a remembered
					// default app.
					startActivity(Intent.createChooser(emailIntent, "Send Email Using:"));
				});

				btnTelegram.setOnClickListener(telegramView -> {
					bottomDialog.dismiss();
					Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
					telegramIntent.setData(Uri.parse("https://t.me/example_support"));
					startActivity(telegramIntent);
				});
			}
		});

		// Open the FAQ page
		linearfeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://service.example/faqs.html"));
				startActivity(intent);
			}
		});

		// Open the terms page
		linearpriv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://service.example/terms.html"));
				startActivity(intent);
			}
		});

		// Open the privacy policy page
		linear_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://service.example/privacy-policy.html"));
				startActivity(intent);
			}
		});
		
		linear7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				secondIntent.setClass(getApplicationContext(), HomeActivity.class);
				// Suppresses the transition animation so switching to the home tab looks instant.
				secondIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(secondIntent);
			}
		});
		
		// Receives the profile response body in _param2, parses it as a JSON object, then shows
		// and caches name, email and minerlevel.
		_mapuser_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				result = _response;
				try {
					// Gson turns JSON numbers in an Object-typed map into Double, so a minerlevel
					// of 3 is shown and cached as "3.0"; a string value is kept as sent.
					map = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					// A missing key makes toString throw into the empty catch: views set before
					// that key keep their new text, and nothing is cached unless all three keys
					// are present.
					name.setText(map.get("name").toString());
					email.setText(map.get("email").toString());
					textview12level.setText(map.get("minerlevel").toString());
					
					sp.edit().putString("email", map.get("email").toString()).commit();
					sp.edit().putString("name", map.get("name").toString()).commit();
					sp.edit().putString("minerlevel", map.get("minerlevel").toString()).commit();
				} catch(Exception e) {
				}
			}

			// Network failures are ignored here; the screen keeps whatever initializeLogic loaded
			// from the cache.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		_request_delete_user_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Any reply counts as success: the body is shown as a message, the login
				// preferences are cleared and t is scheduled, so t must already have been built by
				// the delete handler or _btn_ok.
				final String _response = _param2;
				try {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
					loginData.edit().putString("userEmail", "").commit();
					loginData.edit().putString("isloggedin", "").commit();
					_timer.schedule(t, 1000);
				} catch(Exception e) {
				}
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Shows the error text; login data stays and t is not scheduled, so the user
				// remains on this screen.
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
			}
		};
		
		// Only failures matter: when the probe started in onStart errors out, NetworkErrorActivity
		// opens; successful replies are ignored.
		_network_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
			}

			@Override
			public void onErrorResponse(String _param1, String _param2) {
				classIntent.setClass(getApplicationContext(), NetworkErrorActivity.class);
				startActivity(classIntent);
			}
		};
	}

	/**
	 * Starts the profile request, then paints cached values so the screen is filled before the
	 * reply, which later overwrites them through the listener.
	 */
	private void initializeLogic() {
		userEmail = loginData.getString("userEmail", "");
		map = new HashMap<>();
		// An empty stored email still sends the request, with an empty "email" parameter.
		map.put("email", userEmail);
		mapuser.setParams(map, 0);
		mapuser.startRequestNetwork("POST", "https://service.example/get_user_data.php", "", 
				_mapuser_request_listener);
		// Anonymous GradientDrawable subclass whose getIns sets corner radius and fill and returns
		// itself, so the drawable can be built inline; the radius is in pixels and colours are
		// ARGB.
		linearfirst.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(25, 0xFFEDE7F6));
		linearsecond.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(25, 0xFFEDE7F6));
		// The contains checks keep the layout's default text when nothing is cached yet, instead
		// of replacing it with an empty string.
		if (sp.contains("name")) {
			name.setText(sp.getString("name", ""));
		}
		if (sp.contains("email")) {
			email.setText(sp.getString("email", ""));
		}
		if (sp.contains("minerlevel")) {
			textview12level.setText(sp.getString("minerlevel", ""));
		}
		if (language.contains("language")) {
			
		}
		// A 2 px stroke with a transparent fill draws only an outline around each row.
		linearline1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearline2.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearline3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearline4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearline5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearline6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFFB39DDB, Color.TRANSPARENT));
		linearLogout.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(25, 0xFFFF9800));
		linearDeleteAccount.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(25, 0xFFF44336));
		// A 360 px radius is clamped to half the shorter side, giving fully round ends, or a
		// circle for a square view.
		image_task.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(360, 0xFFEDE7F6));
		linear_bottom.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c) { setStroke(a, b); setColor(c); return this; } }.getIns(2, 0xFF673AB7, 0xFFFFFFFF));
		textview9com.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b); return this; } }.getIns(360, 0xFFF44336));
		// Combines both helpers: radius 25, a 5 px stroke in the accent colour and a white fill.
		linear12.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d); return this; } }.getIns(25, 5, 0xFF673AB7, 0xFFFFFFFF));
	}
	
	/**
	 * Finishes directly without calling super, so back always closes this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Applies fade animations to the transition each time this screen starts.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Sent on every onStart, including a return from another app; only its error path is used,
		// through _network_request_listener.
		network.startRequestNetwork("GET", "https://www.google.com", "ss", _network_request_listener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending logout or delete task, so a task scheduled less than 1000
		// ms before destruction never runs.
		_timer.cancel();
	}
	
	/**
	 * Sends the same delete request as the bottom-sheet confirm button, but to another endpoint,
	 * and arms t without scheduling it; the delete listener schedules it on reply.
	 */
	public void _btn_ok() {
		deletemap = new HashMap<>();
		deletemap.put("email", loginData.getString("userEmail", ""));
		request_delete_user.setParams(deletemap, 0);
		request_delete_user.startRequestNetwork("POST", "https://legacy-service.example/delete_user.php", "", 
				_request_delete_user_request_listener);
		
		t = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finishAffinity();
					}
				});
			}
		};
	}
	

	/**
	 * Same sequence as the logout sheet's confirm button: clear the login preferences
	 * synchronously, then after 1000 ms open the auth screen and finish.
	 */
	public void _btn_logout() {
		loginData.edit().putString("userEmail", "").commit();
		loginData.edit().putString("isloggedin", "").commit();
		t = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						classIntent.setClass(getApplicationContext(), AuthActivity.class);
						startActivity(classIntent);
						finish();
					}
				});
			}
		};
		_timer.schedule(t, 1000);
	}
	

	/**
	 * Builds the 28 language entries, marks the saved one and shows them as a single-choice list
	 * in a bottom sheet; a tap applies the chosen key.
	 */
	public void _languageDialog() {
		// Clearing first keeps list positions aligned with the items array built below, on every
		// open.
		languages.clear();
		
		map = new HashMap<>();
		map.put("text", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629 ( Arabic)");
		map.put("key", "ar");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Bahasa Indonesia (Indonesian)");
		map.put("key", "in");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Bahasa Melayu  (Malay)");
		map.put("key", "ms");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u09ac\u09be\u0982\u09b2\u09be  (Bengali)");
		map.put("key", "bn");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u1019\u103c\u1014\u103a\u1019\u102c\u1005\u102c (Burmese)");
		map.put("key", "my");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u4e2d\u6587 (Chinese)");
		map.put("key", "zh");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Deutsch  (German)");
		map.put("key", "de");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Espa\u00f1ol (Spanish)");
		map.put("key", "es");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "English");
		map.put("key", "en");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Fran\u00e7ais (French)");
		map.put("key", "fr");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Filipino (Tagalog)");
		map.put("key", "fil");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac  (Greek)");
		map.put("key", "el");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u05e2\u05d1\u05e8\u05d9\u05ea  (Hebrew)");
		// Like "in" above, this is the older code that java.util.Locale has long reported for this
		// language.
		map.put("key", "iw");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u0939\u093f\u0928\u094d\u0926\u0940 (Hindi)");
		map.put("key", "hi");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Italiano  (Italian)");
		map.put("key", "it");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u65e5\u672c\u8a9e (Japanese)");
		map.put("key", "ja");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\ud55c\uad6d\uc5b4  (Korean)");
		map.put("key", "ko");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Kiswahili  (Swahili)");
		map.put("key", "sw");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Nederlands  (Dutch)");
		map.put("key", "nl");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u0641\u0627\u0631\u0633\u06cc Persian (Farsi)");
		map.put("key", "fa");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Portugu\u00eas (Portuguese)");
		map.put("key", "pt");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Polski  (Polish)");
		map.put("key", "pl");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Rom\u00e2n\u0103  (Romanian)");
		map.put("key", "ro");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "Ti\u1ebfng Vi\u1ec7t (Vietnamese)");
		map.put("key", "vi");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "T\u00fcrk\u00e7e (Turkish)");
		map.put("key", "tr");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u0e44\u0e17\u0e22  (Thai)");
		map.put("key", "th");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "(Urdu) \u0627\u064f\u0631\u062f\u0648");
		map.put("key", "ur");
		languages.add(map);
		
		map = new HashMap<>();
		map.put("text", "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430  (Ukrainian)");
		map.put("key", "uk");
		languages.add(map);
		
		// With nothing saved, "en" selects English at index 8; a saved key matching no entry
		// leaves checkedItem at 0, the first row.
		String current = language.getString("language", "en");
		int checkedItem = 0;
		
		String[] items = new String[languages.size()];
		// Copies labels in order, so index i in items, in the ListView and in languages all refer
		// to the same entry.
		for (int i = 0; i < languages.size(); i++) {
			items[i] = String.valueOf(languages.get(i).get("text"));
			if (String.valueOf(languages.get(i).get("key")).equals(current)) {
				checkedItem = i;
			}
		}
		
		BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
		listView.setItemChecked(checkedItem, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				final int _position = _param3;
				// The tapped position indexes languages directly; the list does not change while
				// the sheet is open, so positions stay valid.
				String selectedKey = String.valueOf(languages.get(_position).get("key"));
				_setLanguage(selectedKey);
				bottomDialog.dismiss();
			}
		});
		bottomDialog.setContentView(listView);
		bottomDialog.show();
	}
	

	/**
	 * Relaunches the app's launcher activity as a new task and closes every activity here, so all
	 * screens are recreated under the new locale.
	 */
	public void _restartApp() {
		Intent launchIntent = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		// getLaunchIntentForPackage returns null when the package has no launcher activity; in
		// that case nothing restarts, though the key is already saved.
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
			finishAffinity();
		}
	}


	/**
	 * Saves the key first with a synchronous commit, then applies it, then restarts, so the
	 * relaunched app already finds the new value.
	 */
	public void _setLanguage(final String _k) {
		language.edit().putString("language", _k).commit();
		
		Lingver.getInstance().setLocale(getApplicationContext(), _k);
		_restartApp();
	}


	@Deprecated
	public void showMessage(String _s) {
		// Short toast on the application context, so it does not depend on this activity still
		// being shown.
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
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics()); }
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels from the current display metrics, which follow the orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}

}
