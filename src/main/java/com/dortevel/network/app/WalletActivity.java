/*
 * Shows a wallet screen that fills its balance fields from a JSON response fetched for the stored
 * login email, and opens other screens when rows are tapped. onCreate inflates the layout and
 * calls initialize(), which binds the views and builds the click and response listeners. It then
 * calls initializeLogic(), which sets the request parameters, rounds the row backgrounds and shows
 * the last total balance kept in the "sp" preferences. onStart sends the request each time the
 * activity starts. The response listener parses the body with Gson, writes the balance texts and
 * saves the new total back to "sp". The map field is shared: it first holds the request parameters
 * and is later replaced by each parsed response.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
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
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps all its state in fields; most view fields are bound once in initialize() and are then read
 * by the click and response listeners.
 */
public class WalletActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy, so its thread and any scheduled tasks end with the activity.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private LinearLayout linear3;
	private TextView textview52;
	private ImageView imageview23;
	private ScrollView vscroll1;
	private LinearLayout linear44;
	private LinearLayout linear42;
	private TextView textview47bold;
	private LinearLayout Bitcoin_linear;
	private LinearLayout linear_usdt;
	private LinearLayout linear_vlx;
	private LinearLayout linear_pi;
	private TextView total_balance;
	private TextView textview2totalbal;
	private LinearLayout linear9;
	private LinearLayout receive;
	private LinearLayout send;
	private LinearLayout linear46;
	private LinearLayout linear47;
	private LinearLayout linear_deposit;
	private TextView textview27receive;
	private ImageView imageview10;
	private LinearLayout linear_withdraw;
	private TextView textview26send;
	private ImageView imageview15;
	private LinearLayout linear_swap;
	private TextView textview11swap;
	private ImageView imageview16;
	private LinearLayout linear_history;
	private TextView textview12history;
	private ImageView imageview17;
	private ImageView imageview18;
	private LinearLayout linear24;
	private LinearLayout lineer;
	private LinearLayout linear33;
	private LinearLayout linear31;
	private TextView textview18bolt;
	private TextView textview48;
	private LinearLayout linear40;
	private LinearLayout linear37;
	private TextView bitcoin_balancebold;
	private TextView bitcoin_value;
	private ImageView imageview19;
	private LinearLayout linear53;
	private LinearLayout linear54;
	private LinearLayout linear55;
	private LinearLayout linear56;
	private TextView textview31bold;
	private TextView textviewusdtprice;
	private LinearLayout linear57;
	private LinearLayout linear58;
	private TextView textview_tether_usdtbold;
	private TextView textview_tether_value;
	private ImageView imageview20;
	private LinearLayout linear60;
	private LinearLayout linear61;
	private LinearLayout linear62;
	private LinearLayout linear63;
	private TextView textview35bold;
	private TextView textview49;
	private LinearLayout linear64;
	private LinearLayout linear65;
	private TextView textviewVLX_balbold;
	private TextView textviewVLX_value;
	private ImageView imageview21;
	private LinearLayout linear67;
	private LinearLayout linear68;
	private LinearLayout linear69;
	private LinearLayout linear70;
	private TextView textview39bold;
	private TextView textview51;
	private LinearLayout linear71;
	private LinearLayout linear72;
	private TextView textviewpibalancebold;
	private TextView textviewpivalue;
	
	private RequestNetwork mapuser;
	private RequestNetwork.RequestListener _mapuser_request_listener;
	private SharedPreferences loginData;
	private SharedPreferences sp;
	private TimerTask t;
	
	/**
	 * Holds the request parameters built in initializeLogic() and, after each response, the parsed
	 * JSON object, so what it contains depends on which of the two ran last.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private double exist = 0;
	private double balance = 0;
	private HashMap<String, Object> data = new HashMap<>();
	private double Tether_usdt = 0;
	private String userEmail = "";
	/**
	 * Raw response body from the most recent onResponse call.
	 */
	private String result = "";
	private String prices_response = "";
	private String id = "";
	private String price = "";
	private String pi = "";
	private String doge = "";
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> newmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> pimap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dogemap = new ArrayList<>();
	/**
	 * One Intent is reused by every click listener, and extras put by a coin row stay on it. A
	 * later tap on withdraw, swap or history therefore starts its screen with the last ticker,
	 * price, balance and value extras still attached.
	 */
	private Intent i_wallet = new Intent();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wallet);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds every view by id, opens both preference files and builds all listeners. It must finish
	 * before initializeLogic() reads loginData and sp, and before onStart() passes the response
	 * listener to the request.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		linear3 = findViewById(R.id.linear3);
		textview52 = findViewById(R.id.textview52);
		imageview23 = findViewById(R.id.imageview23);
		vscroll1 = findViewById(R.id.vscroll1);
		linear44 = findViewById(R.id.linear44);
		linear42 = findViewById(R.id.linear42);
		textview47bold = findViewById(R.id.textview47bold);
		Bitcoin_linear = findViewById(R.id.Bitcoin_linear);
		linear_usdt = findViewById(R.id.linear_usdt);
		linear_vlx = findViewById(R.id.linear_vlx);
		linear_pi = findViewById(R.id.linear_pi);
		total_balance = findViewById(R.id.total_balance);
		textview2totalbal = findViewById(R.id.textview2totalbal);
		linear9 = findViewById(R.id.linear9);
		receive = findViewById(R.id.receive);
		send = findViewById(R.id.send);
		linear46 = findViewById(R.id.linear46);
		linear47 = findViewById(R.id.linear47);
		linear_deposit = findViewById(R.id.linear_deposit);
		textview27receive = findViewById(R.id.textview27receive);
		imageview10 = findViewById(R.id.imageview10);
		linear_withdraw = findViewById(R.id.linear_withdraw);
		textview26send = findViewById(R.id.textview26send);
		imageview15 = findViewById(R.id.imageview15);
		linear_swap = findViewById(R.id.linear_swap);
		textview11swap = findViewById(R.id.textview11swap);
		imageview16 = findViewById(R.id.imageview16);
		linear_history = findViewById(R.id.linear_history);
		textview12history = findViewById(R.id.textview12history);
		imageview17 = findViewById(R.id.imageview17);
		imageview18 = findViewById(R.id.imageview18);
		linear24 = findViewById(R.id.linear24);
		lineer = findViewById(R.id.lineer);
		linear33 = findViewById(R.id.linear33);
		linear31 = findViewById(R.id.linear31);
		textview18bolt = findViewById(R.id.textview18bolt);
		textview48 = findViewById(R.id.textview48);
		linear40 = findViewById(R.id.linear40);
		linear37 = findViewById(R.id.linear37);
		bitcoin_balancebold = findViewById(R.id.bitcoin_balancebold);
		bitcoin_value = findViewById(R.id.bitcoin_value);
		imageview19 = findViewById(R.id.imageview19);
		linear53 = findViewById(R.id.linear53);
		linear54 = findViewById(R.id.linear54);
		linear55 = findViewById(R.id.linear55);
		linear56 = findViewById(R.id.linear56);
		textview31bold = findViewById(R.id.textview31bold);
		textviewusdtprice = findViewById(R.id.textviewusdtprice);
		linear57 = findViewById(R.id.linear57);
		linear58 = findViewById(R.id.linear58);
		textview_tether_usdtbold = findViewById(R.id.textview_tether_usdtbold);
		textview_tether_value = findViewById(R.id.textview_tether_value);
		imageview20 = findViewById(R.id.imageview20);
		linear60 = findViewById(R.id.linear60);
		linear61 = findViewById(R.id.linear61);
		linear62 = findViewById(R.id.linear62);
		linear63 = findViewById(R.id.linear63);
		textview35bold = findViewById(R.id.textview35bold);
		textview49 = findViewById(R.id.textview49);
		linear64 = findViewById(R.id.linear64);
		linear65 = findViewById(R.id.linear65);
		textviewVLX_balbold = findViewById(R.id.textviewVLX_balbold);
		textviewVLX_value = findViewById(R.id.textviewVLX_value);
		imageview21 = findViewById(R.id.imageview21);
		linear67 = findViewById(R.id.linear67);
		linear68 = findViewById(R.id.linear68);
		linear69 = findViewById(R.id.linear69);
		linear70 = findViewById(R.id.linear70);
		textview39bold = findViewById(R.id.textview39bold);
		textview51 = findViewById(R.id.textview51);
		linear71 = findViewById(R.id.linear71);
		linear72 = findViewById(R.id.linear72);
		textviewpibalancebold = findViewById(R.id.textviewpibalancebold);
		textviewpivalue = findViewById(R.id.textviewpivalue);
		// Only the response listener built at the end of initialize() handles this request.
		// initialize() must therefore run before onStart() starts the request, on every start.
		mapuser = new RequestNetwork(this);
		// loginData supplies the stored email for the request; sp keeps the total balance between
		// launches under the key "balance".
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		
		// Each coin row passes its ticker and the texts currently shown in its two views. The
		// balance and value extras therefore carry whatever the screen shows at tap time, such as
		// layout text or "$" prefixed values from the last response, not figures fetched for the
		// tap.
		Bitcoin_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i_wallet.setClass(getApplicationContext(), CryptoProfileActivity.class);
				i_wallet.putExtra("ticker", "ETH");
				i_wallet.putExtra("price", "");
				i_wallet.putExtra("balance", bitcoin_balancebold.getText().toString());
				i_wallet.putExtra("value", bitcoin_value.getText().toString());
				startActivity(i_wallet);
				}
				});
				
				linear_usdt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						i_wallet.setClass(getApplicationContext(), CryptoProfileActivity.class);
						i_wallet.putExtra("ticker", "USDT");
						i_wallet.putExtra("price", "");
						i_wallet.putExtra("balance", textview_tether_usdtbold.getText().toString());
						i_wallet.putExtra("value", textview_tether_value.getText().toString());
						startActivity(i_wallet);
						}
						});
						
						linear_vlx.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								i_wallet.setClass(getApplicationContext(), CryptoProfileActivity.class);
								i_wallet.putExtra("ticker", "ZIME");
								i_wallet.putExtra("price", "");
								i_wallet.putExtra("balance", textviewVLX_balbold.getText().toString());
								i_wallet.putExtra("value", textviewVLX_value.getText().toString());
								startActivity(i_wallet);
								}
								});
								
								linear_pi.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View _view) {
										i_wallet.setClass(getApplicationContext(), CryptoProfileActivity.class);
										i_wallet.putExtra("ticker", "TRX");
										i_wallet.putExtra("price", "");
										i_wallet.putExtra("balance", textviewpibalancebold.getText().toString());
										i_wallet.putExtra("value", textviewpivalue.getText().toString());
										startActivity(i_wallet);
										}
										});
										
										// The withdraw, swap and history rows only change the
										// target class of the shared intent before starting it.
										linear_withdraw.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View _view) {
												i_wallet.setClass(getApplicationContext(), WithdrawAmoutActivity.class);
												startActivity(i_wallet);
												}
												});
												
												linear_swap.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View _view) {
														i_wallet.setClass(getApplicationContext(), ConvertActivity.class);
														startActivity(i_wallet);
														}
														});
														
														linear_history.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View _view) {
																i_wallet.setClass(getApplicationContext(), HistoryActivity.class);
																startActivity(i_wallet);
																}
																});
																
																// Gson turns JSON numbers held as Object into
																// Double. A body like {"total_balance": 12,
																// "tether_usdt": 3.5, "balance": 40,
																// "zime_value_usdt": 8} therefore shows "$12.0",
																// "3.5", "$3.5", "40.0" and "$8.0". String values
																// are shown exactly as sent.
																_mapuser_request_listener = new RequestNetwork.RequestListener() {
																	@Override
																	public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
																		final String _responseBody = _param2;
																		
																		result = _responseBody;
																		try{
																		// A body that is not valid JSON makes fromJson
																		// throw, and an empty body yields a null map, so the
																		// first map.get throws. Either way control reaches
																		// the catch block before any view is changed.
																		map = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
																		// The views are updated in order. If a key is
																		// missing, map.get returns null and toString throws.
																		// The exception shows an error, and the fields already
																		// set keep their new text and the rest keep their
																		// old text.
																			total_balance.setText("$".concat(map.get("total_balance").toString()));
																			// Both tether views read the same key, so the value
																			// view shows the balance with a "$" prefix; for
																			// example, 3.5 becomes "3.5" and "$3.5".
																			textview_tether_usdtbold.setText(map.get("tether_usdt").toString());
																			textview_tether_value.setText("$".concat(map.get("tether_usdt").toString()));
																			// The unprefixed balance and the prefixed value here
																			// come from two different keys, so the server
																			// decides whether they agree.
																			textviewVLX_balbold.setText(map.get("balance").toString());
																			textviewVLX_value.setText("$".concat(map.get("zime_value_usdt").toString()));
																			// This runs last, so the cached total is replaced
																			// only when all the lookups above succeeded.
																			// commit() writes synchronously before it returns.
																			sp.edit().putString("balance", map.get("total_balance").toString()).commit();
																			}
																			catch(Exception e)
																			{
																			SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
																			}
																			}
																			
																			@Override
																			public void onErrorResponse(String _param1, String _param2) {
																				
																				}
																				};
																				}
																				
																				/**
																				 * Runs once per onCreate, after initialize(), and
																				 * before the first onStart sends the request.
																				 */
																				private void initializeLogic() {
																					// Falls back to an empty email when none is stored,
																					// and the request is still sent with it.
																					userEmail = loginData.getString("userEmail", "");
																					map = new HashMap<>();
																					map.put("email", userEmail);
																					// Hands the email map to mapuser as its parameters;
																					// the map field is reassigned later when responses
																					// arrive.
																					mapuser.setParams(map, 0);
																					
																					// Each anonymous GradientDrawable subclass adds
																					// getIns, which sets the corner radius in pixels and
																					// the fill color and then returns itself. This lets
																					// the drawable be built inside the setBackground
																					// call. The leading FF byte of the color makes it
																					// fully opaque.
																					linear_withdraw.setBackground(new GradientDrawable() {
																						public GradientDrawable getIns(int _radius, int _color) {
																							setCornerRadius(_radius);
																							setColor(_color);
																							return this;
																							}
																							}.getIns(35, 0xFF673AB7));
																							
																							linear_swap.setBackground(new GradientDrawable() {
																								public GradientDrawable getIns(int _radius, int _color) {
																									setCornerRadius(_radius);
																									setColor(_color);
																									return this;
																									}
																									}.getIns(35, 0xFF673AB7));
																									
																									linear_deposit.setBackground(new GradientDrawable() {
																										public GradientDrawable getIns(int _radius, int _color) {
																											setCornerRadius(_radius);
																											setColor(_color);
																											return this;
																											}
																											}.getIns(35, 0xFF673AB7));
																											
																											linear_history.setBackground(new GradientDrawable() {
																												public GradientDrawable getIns(int _radius, int _color) {
																													setCornerRadius(_radius);
																													setColor(_color);
																													return this;
																													}
																													}.getIns(35, 0xFF673AB7));
																													
																													// Shows the total saved by the last successful
																													// response right away, so the screen has a figure
																													// before the new request returns. On first launch
																													// the key is absent and the layout text stays.
																													if (sp.contains("balance")) {
																														total_balance.setText("$".concat(sp.getString("balance", "")));
																														}
																														// The coin rows use a radius of 30 pixels and a
																														// different fill color from the four action buttons
																														// above.
																														Bitcoin_linear.setBackground(new GradientDrawable() {
																															public GradientDrawable getIns(int _radius, int _color) {
																																setCornerRadius(_radius);
																																setColor(_color);
																																return this;
																																}
																																}.getIns(30, 0xFFD1C4E9));
																																
																																linear_usdt.setBackground(new GradientDrawable() {
																																	public GradientDrawable getIns(int _radius, int _color) {
																																		setCornerRadius(_radius);
																																		setColor(_color);
																																		return this;
																																		}
																																		}.getIns(30, 0xFFD1C4E9));
																																		
																																		linear_vlx.setBackground(new GradientDrawable() {
																																			public GradientDrawable getIns(int _radius, int _color) {
																																				setCornerRadius(_radius);
																																				setColor(_color);
																																				return this;
																																				}
																																				}.getIns(30, 0xFFD1C4E9));
																																				
																																				linear_pi.setBackground(new GradientDrawable() {
																																					public GradientDrawable getIns(int _radius, int _color) {
																																						setCornerRadius(_radius);
																																						setColor(_color);
																																						return this;
																																						}
																																						}.getIns(30, 0xFFD1C4E9));
																																					}
																																					
																																					@Override
																																					public void onBackPressed() {
																																						finish();
																																					}
																																					
																																					@Override
																																					public void onStart() {
																																						super.onStart();
																																						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
																																						mapuser.startRequestNetwork("POST", "https://wallet-api.example/get_user_data.php", "", _mapuser_request_listener);
																																						}
																																						@Override
																																						public void onDestroy() {
																																						super.onDestroy();
																																						// Cancelling discards any scheduled tasks and ends
																																						// the timer thread. A cancelled Timer cannot
																																						// schedule again, so this must be its last use.
																																						_timer.cancel();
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
