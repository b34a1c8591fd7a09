/*
 * Shows a user's mining dashboard. On creation it binds views, wires click handlers and four
 * network listeners, then asks the server for the mining status and the maintenance state; every
 * resume fetches the balance, hourly profit and referral code again. Tapping the start control
 * posts a start request, and the start and status replies both run a once-per-second countdown on
 * the shared Timer that shows the remaining seconds as hh:mm:ss and re-enables the control at
 * zero. The control's enabled state and fill are also restored from a status cached in the
 * loginData preferences, so the screen looks right before the status reply arrives. Other tiles
 * open further screens or external pages through two reused Intent fields.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity {
	
	
	/**
	 * Single background thread for every countdown task; onDestroy cancels it, which stops all
	 * tasks scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private double balance = 0;
	private HashMap<String, Object> data = new HashMap<>();
	private HashMap<String, Object> miningdata = new HashMap<>();
	private String myref = "";
	
	private LinearLayout linear1;
	private ScrollView vscroll1;
	private LinearLayout linear_bottom;
	private TextView textview40;
	private ScrollView vscroll2;
	private LinearLayout linear48;
	private LinearLayout miningbig;
	private LinearLayout linear54;
	private LinearLayout linear62;
	private TextView textview63speed;
	private TextView profitperhour;
	private LinearLayout linearsecond;
	private LinearLayout linear94;
	private TextView textview39;
	private LinearLayout linear98;
	private TextView txt_balance;
	private LinearLayout linearStartmining;
	private LinearLayout linearBoost;
	private TextView textviewStartmining;
	private TextView textview43;
	private ImageView imageview43;
	private LinearLayout linearTasks;
	private LinearLayout linear_referral;
	private LinearLayout linearwallet;
	private ImageView imageview45;
	private TextView textview45;
	private ImageView imageview39;
	private TextView textview46;
	private ImageView imageview19;
	private TextView textview47;
	private LinearLayout linearwhitepaper;
	private TextView textview67whithpaper;
	private LinearLayout linear97;
	private ImageView imageview40;
	private ImageView image;
	private ImageView imageview17;
	private ImageView imageview46;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private ImageView image_home;
	private TextView textview6;
	private ImageView image_task;
	private TextView textview7;
	
	private AlertDialog.Builder dialogue;
	private SharedPreferences sp;
	/**
	 * Holds userEmail, read for every request, plus the cached mining status, referral code and
	 * maintenance message that the listeners below write.
	 */
	private SharedPreferences loginData;
	/**
	 * Each RequestNetwork field is paired with the listener field declared after it, and that
	 * listener is passed in on each startRequestNetwork call.
	 */
	private RequestNetwork mapuser;
	private RequestNetwork.RequestListener _mapuser_request_listener;
	
	private double MineBalance = 0;
	private double profit = 0;
	private double nowMillis = 0;
	private double claimMillis = 0;
	private double timePassed = 0;
	
	private RequestNetwork maintenance;
	private RequestNetwork.RequestListener _maintenance_request_listener;
	private SharedPreferences maintenancedata;
	
	private RequestNetwork startmine;
	private RequestNetwork.RequestListener _startmine_request_listener;
	
	private RequestNetwork mining_status_;
	private RequestNetwork.RequestListener _mining_status__request_listener;
	
	/**
	 * initialize must run before initializeLogic, because initializeLogic sends requests with the
	 * listeners that initialize creates.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Only binds views and registers handlers and listeners; no request is sent from here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		vscroll1 = findViewById(R.id.vscroll1);
		linear_bottom = findViewById(R.id.linear_bottom);
		textview40 = findViewById(R.id.textview40);
		vscroll2 = findViewById(R.id.vscroll2);
		linear48 = findViewById(R.id.linear48);
		miningbig = findViewById(R.id.miningbig);
		linear54 = findViewById(R.id.linear54);
		linear62 = findViewById(R.id.linear62);
		textview63speed = findViewById(R.id.textview63speed);
		profitperhour = findViewById(R.id.profitperhour);
		linearsecond = findViewById(R.id.linearsecond);
		linear94 = findViewById(R.id.linear94);
		textview39 = findViewById(R.id.textview39);
		linear98 = findViewById(R.id.linear98);
		txt_balance = findViewById(R.id.txt_balance);
		linearStartmining = findViewById(R.id.linearStartmining);
		linearBoost = findViewById(R.id.linearBoost);
		textviewStartmining = findViewById(R.id.textviewStartmining);
		textview43 = findViewById(R.id.textview43);
		imageview43 = findViewById(R.id.imageview43);
		linearTasks = findViewById(R.id.linearTasks);
		linear_referral = findViewById(R.id.linear_referral);
		linearwallet = findViewById(R.id.linearwallet);
		imageview45 = findViewById(R.id.imageview45);
		textview45 = findViewById(R.id.textview45);
		imageview39 = findViewById(R.id.imageview39);
		textview46 = findViewById(R.id.textview46);
		imageview19 = findViewById(R.id.imageview19);
		textview47 = findViewById(R.id.textview47);
		linearwhitepaper = findViewById(R.id.linearwhitepaper);
		textview67whithpaper = findViewById(R.id.textview67whithpaper);
		linear97 = findViewById(R.id.linear97);
		imageview40 = findViewById(R.id.imageview40);
		image = findViewById(R.id.image);
		imageview17 = findViewById(R.id.imageview17);
		imageview46 = findViewById(R.id.imageview46);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		image_home = findViewById(R.id.image_home);
		textview6 = findViewById(R.id.textview6);
		image_task = findViewById(R.id.image_task);
		textview7 = findViewById(R.id.textview7);
		dialogue = new AlertDialog.Builder(this);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		mapuser = new RequestNetwork(this);
		maintenance = new RequestNetwork(this);
		maintenancedata = getSharedPreferences("maintenancedata", Activity.MODE_PRIVATE);
		startmine = new RequestNetwork(this);
		mining_status_ = new RequestNetwork(this);
		
		// Starting mining disables this control until a reply, an error or the end of the
		// countdown re-enables it.
		linearStartmining.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_start_mining();
			}
		});
		
		linearBoost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// intent is one field reused by every navigation handler, so flags added by
				// earlier taps, such as FLAG_ACTIVITY_NO_ANIMATION, stay set when this screen is
				// opened.
				intent.setClass(getApplicationContext(), BoostActivity.class);
				startActivity(intent);
			}
		});
		
		linearTasks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), EarnActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		linear_referral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), ReferralActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		linearwallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), WalletActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		imageview40.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// link is a separate shared Intent for external pages; each handler resets its
				// action and data before starting it, so only the tapped target is opened.
				link.setAction(Intent.ACTION_VIEW);
				link.setData(Uri.parse("https://t.me/minerhub"));
				startActivity(link);
			}
		});
		
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				link.setAction(Intent.ACTION_VIEW);
				link.setData(Uri.parse("https://x.com/minerhub"));
				startActivity(link);
			}
		});
		
		imageview17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				link.setAction(Intent.ACTION_VIEW);
				link.setData(Uri.parse("https://youtube.com/@minerhub"));
				startActivity(link);
			}
		});
		
		imageview46.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				link.setAction(Intent.ACTION_VIEW);
				link.setData(Uri.parse("https://vm.tiktok.com/ABCDEFGHI/"));
				startActivity(link);
			}
		});
		
		linear8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), ProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
			}
		});
		
		// Handles the user-data reply requested from onResume.
		_mapuser_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				result = _response;
				try {
					// Gson maps JSON numbers in an Object map to Double, so a numeric balance
					// appears through toString as, for example, "12.0".
					map = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					// A missing key makes get return null and toString throw, which lands in the
					// catch and shows the raw reply; fields set before the failing key keep their
					// new text.
					txt_balance.setText(map.get("balance").toString());
					profitperhour.setText(map.get("profitperhour").toString().concat(" ZIME/hr"));
					
					// commit writes synchronously, so the referral code is stored before this
					// callback returns.
					loginData.edit().putString("referral_code", map.get("referral_code").toString()).commit();
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// Any transport error on the user-data request leaves home for the network error
				// screen.
				intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
				startActivity(intent);
			}
		};
		
		_maintenance_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				maintenance_response = _response;
				try {
					maintenanceMap = new Gson().fromJson(maintenance_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					// Parsing the status as a number accepts both "1" and the "1.0" Gson gives for
					// a JSON number; any other value, a missing key or an unparseable reply keeps
					// the user here, since the catch is empty.
					if (Double.parseDouble(maintenanceMap.get("status").toString()) == 1) {
						message = maintenanceMap.get("maint_message").toString();
						// The message is committed before MaintenanceActivity starts, so it is
						// already in loginData when that screen is created.
						loginData.edit().putString("maint_message", message).commit();
						intent.setClass(getApplicationContext(), MaintenanceActivity.class);
						startActivity(intent);
					}
				}
				catch(Exception e) {
					
				}
			}
			
			// Errors from the maintenance check are ignored and the home screen stays usable.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// Reply to _start_mining: shows the updated balance and starts the countdown from the
		// server's remaining seconds.
		_startmine_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				start_response = _response;
				try {
					start = new Gson().fromJson(start_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					txt_balance.setText(start.get("balance").toString());
					// Going through toString and parseDouble accepts both "3600" and "3600.0",
					// giving 3600.
					totalSeconds = Double.parseDouble(start.get("remainingSeconds").toString());
					// counts the remaining mining time down once per second as hh:mm:ss
					timer = new TimerTask() {
						@Override
						public void run() {
							// The TimerTask runs on the Timer's thread, so the countdown state and
							// view updates are handled inside this block posted to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (totalSeconds > 0) {
										totalSeconds--;
										// h, m and s are doubles, so these divisions keep
										// fractions and the long casts below truncate them.
										// Example: 3725 decrements to 3724; h = 1.034 gives "01",
										// m = 124 / 60 = 2.07 gives "02", s = 4 gives "04", so the
										// text is "01:02:04".
										h = totalSeconds / 3600;
										m = (totalSeconds % 3600) / 60;
										s = totalSeconds % 60;
										
										// Padding compares the untruncated double: h = 9.9 is
										// below 10 and gives "09", while 100 hours or more show
										// three digits.
										if (h < 10) {
											htext = "0".concat(String.valueOf((long)(h)));
										}
										else {
											htext = String.valueOf((long)(h));
										}
										if (m < 10) {
											mtext = "0".concat(String.valueOf((long)(m)));
										}
										else {
											mtext = String.valueOf((long)(m));
										}
										if (s < 10) {
											stext = "0".concat(String.valueOf((long)(s)));
										}
										else {
											stext = String.valueOf((long)(s));
										}
										timetext = htext.concat(":".concat(mtext.concat(":".concat(stext))));
										textviewStartmining.setText(timetext);
									}
									else {
										// At zero the control returns to its ready look, and
										// cancel() stops this TimerTask: Runnable has no cancel
										// method, so the call resolves to the enclosing task.
										textviewStartmining.setText("Start Mining ");
										// A corner radius of 360 px fully rounds the ends of any
										// control up to 720 px tall.
										linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
										linearStartmining.setEnabled(true);
										cancel();
									}
								}
							});
						}
					};
					// Runs at once (delay 0) and then every 1000 ms; the first run already
					// decrements, so a reply of 60 first shows "00:00:59".
					_timer.scheduleAtFixedRate(timer, 0, 1000);
					
				}
				catch(Exception e) {
					// On an unparseable or incomplete reply the raw text is shown and the control,
					// disabled in _start_mining, is enabled again so the user can retry.
					SketchwareUtil.showMessage(getApplicationContext(), _response);
					linearStartmining.setEnabled(true);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// A transport error also re-enables the control, so a failed start does not leave
				// it locked.
				linearStartmining.setEnabled(true);
			}
		};
		
		// Reply to the status request sent from initializeLogic; decides whether a countdown runs.
		_mining_status__request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				
				response_mining_status = _response;
				try {
					mining_status = new Gson().fromJson(response_mining_status, new TypeToken<HashMap<String, Object>>(){}.getType());
					
					// "active" restarts the countdown from the server's remaining time, caches the
					// status and locks the control; "inactive" caches that and unlocks it; any
					// other status changes nothing.
					if (mining_status.get("status").toString().equals("active")) {
						totalSeconds = Double.parseDouble(mining_status.get("remainingSeconds").toString());
						// counts the remaining mining time down once per second as hh:mm:ss
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (totalSeconds > 0) {
											totalSeconds--;
											h = totalSeconds / 3600;
											m = (totalSeconds % 3600) / 60;
											s = totalSeconds % 60;
											
											if (h < 10) {
												htext = "0".concat(String.valueOf((long)(h)));
											}
											else {
												htext = String.valueOf((long)(h));
											}
											if (m < 10) {
												mtext = "0".concat(String.valueOf((long)(m)));
											}
											else {
												mtext = String.valueOf((long)(m));
											}
											if (s < 10) {
												stext = "0".concat(String.valueOf((long)(s)));
											}
											else {
												stext = String.valueOf((long)(s));
											}
											timetext = htext.concat(":".concat(mtext.concat(":".concat(stext))));
											textviewStartmining.setText(timetext);
										}
										else {
											textviewStartmining.setText("Start mining ");
											linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
											linearStartmining.setEnabled(true);
											cancel();
										}
									}
								});
							}
						};
						_timer.scheduleAtFixedRate(timer, 0, 1000);
						linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFF44336));
						// The cached status lets initializeLogic show the right state on the next
						// launch before this reply arrives.
						loginData.edit().putString("status", "active").commit();
						linearStartmining.setEnabled(false);
					}
					if (mining_status.get("status").toString().equals("inactive")) {
						loginData.edit().putString("status", "inactive").commit();
						linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
						textviewStartmining.setText("Start Mining");
						linearStartmining.setEnabled(true);
					}
				}
				catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			// Errors are ignored, so the control keeps whatever state the cached status gave it.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	/**
	 * Order: colours the status bar, builds request parameters from the cached email, sends the
	 * status and maintenance requests, styles the views, then applies the cached status; the
	 * replies arrive later and override that state.
	 */
	private void initializeLogic() {
		Window window = this.getWindow();
		// Clearing the translucent flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
		// setStatusBarColor to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(0xFF673AB7);
		userEmail = loginData.getString("userEmail", "");
		map = new HashMap<>();
		map.put("email", userEmail);
		// The user-data parameters are set here, but the request is sent from onResume, which runs
		// after onCreate, so they are in place first.
		mapuser.setParams(map, 0);
		// mining_status first holds the request parameters; the status listener later replaces it
		// with the parsed reply.
		mining_status = new HashMap<>();
		mining_status.put("email", userEmail);
		mining_status_.setParams(mining_status, 0);
		mining_status_.startRequestNetwork("POST", "https://miningapp.example/get_mining_status.php", "", _mining_status__request_listener);
		linearsecond.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(50, 0xffb39ddb));
		maintenance.startRequestNetwork("POST", "https://miningapp.example/check_maintenance.php", "", _maintenance_request_listener);
		image_home.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xffede7f6));
		linearsecond.setElevation(10);
		linear_bottom.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c) {setStroke(a, b);setColor(c);return this;}}.getIns(2, 0xff673AB7, 0xFFFFFFFF));
		linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
		// "inactive" enables the control, "active" disables it with the active fill, and an empty
		// or other value leaves the white fill set just above and the control's default enabled
		// state.
		if (loginData.getString("status", "").equals("inactive")) {
			linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
			linearStartmining.setEnabled(true);
		}
		else {
			if (loginData.getString("status", "").equals("active")) {
				linearStartmining.setEnabled(false);
				linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFF44336));
			}
		}
		// Four-argument variant: corner radius 35, a stroke 5 px wide in white, then the fill
		// colour.
		miningbig.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a);setStroke(b, c);setColor(d);return this;}}.getIns(35, 5, 0xFFFFFFFF, 0xff673AB7));
		linearsecond.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a);setStroke(b, c);setColor(d);return this;}}.getIns(35, 5, 0xFFFFFFFF, 0xff673AB7));
		linear_referral.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a);setStroke(b, c);setColor(d);return this;}}.getIns(35, 5, 0xFFFFFFFF, 0xff673AB7));
		linearTasks.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a);setStroke(b, c);setColor(d);return this;}}.getIns(35, 5, 0xFFFFFFFF, 0xff673AB7));
		linearwallet.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b, int c, int d) {setCornerRadius(a);setStroke(b, c);setColor(d);return this;}}.getIns(35, 5, 0xFFFFFFFF, 0xff673AB7));
		linearBoost.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFFFFFFF));
	}
	
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity and every activity below it in the task with the
		// same affinity, so Back leaves the app instead of returning to an earlier screen.
		finishAffinity();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Applies fade animations to the transition that brought this activity into view.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops any countdown, so its tasks no longer post updates to
		// destroyed views.
		_timer.cancel();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and on each return from another screen, so the balance and profit
		// are fetched again every time.
		mapuser.startRequestNetwork("POST", "https://miningapp.example/get_user_data.php", "", _mapuser_request_listener);
	}
	
	
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private Intent intent = new Intent();
	private Calendar cal = Calendar.getInstance();
	private Intent link = new Intent();
	private String clipdata = "";
	private String notice = "";
	private double profit_per_hour = 0;
	private String package_name = "";
	private String app_version = "";
	private String new_version = "";
	private String htext = "";
	private String mtext = "";
	private String stext = "";
	private String timetext = "";
	private double h = 0;
	private double m = 0;
	private double s = 0;
	private double remainingtime = 0;
	private String format = "";
	/**
	 * Remaining mining time in seconds, shared by both countdown tasks; each start or status reply
	 * overwrites it with the server's figure.
	 */
	private double totalSeconds = 0;
	private double remainingSeconds = 0;
	/**
	 * The most recently scheduled countdown task.
	 */
	private TimerTask timer;
	private String userEmail = "";
	private String result = "";
	private HashMap<String, Object> resultMap = new HashMap<>();
	private HashMap<String, Object> claimMap = new HashMap<>();
	private String claim_Map = "";
	private String maintenance_response = "";
	private HashMap<String, Object> maintenanceMap = new HashMap<>();
	private String message = "";
	private double n = 0;
	private HashMap<String, Object> start = new HashMap<>();
	private String start_response = "";
	private HashMap<String, Object> mining_status = new HashMap<>();
	private String response_mining_status = "";
	private String AD_UNIT_ID = "";
	
	
	/**
	 * Puts the text of the first clip item into the given view and keeps it in clipdata; with no
	 * primary clip it shows a message and leaves the view unchanged.
	 */
	public void _getClipboardData(final TextView _clip) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData primaryClip = clipboard.getPrimaryClip();
		if (primaryClip != null) {
			_clip.setText(clipdata = primaryClip.getItemAt(0).getText().toString());
		}
		else
		{
			SketchwareUtil.showMessage(getApplicationContext(), "Clipboard is empty!");
		}
	}
	
	
	/**
	 * Grows the view from 90% to full size over 300 ms, pivoting at its horizontal centre and 70%
	 * down its height; fillAfter keeps the full-size end state.
	 */
	public void _clickAnimation(final View _view) {
		ScaleAnimation scale = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
		Animation.RELATIVE_TO_SELF, 0.5f,
		Animation.RELATIVE_TO_SELF, 0.7f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		_view.startAnimation(scale);
	}
	
	
	/**
	 * Disables the control and switches to the active fill before sending, so more taps cannot
	 * send further starts while waiting; the start listener re-enables it on failure or when the
	 * countdown ends.
	 */
	public void _start_mining() {
		linearStartmining.setBackground(new GradientDrawable() {public GradientDrawable getIns(int a, int b) {setCornerRadius(a);setColor(b);return this;}}.getIns(360, 0xFFF44336));
		linearStartmining.setEnabled(false);
		start = new HashMap<>();
		// Reads the email from loginData at tap time rather than from the userEmail field, though
		// both come from the same key.
		start.put("email", loginData.getString("userEmail", ""));
		startmine.setParams(start, 0);
		startmine.startRequestNetwork("POST", "https://miningapp.example/start_mining.php", "", _startmine_request_listener);
	}
	
	
	/**
	 * Same navigation as the boost tile's click handler.
	 */
	public void _boost_mining() {
		intent.setClass(getApplicationContext(), BoostActivity.class);
		startActivity(intent);
	}
	
	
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
	public float getDip(int _input) {
		// Converts dp to px with the display density: 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels from the current display metrics; the height method below reads
		// heightPixels the same way.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
