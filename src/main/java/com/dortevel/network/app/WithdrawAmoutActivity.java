/*
 * Lets the signed-in user request a USDT withdrawal. onCreate binds the views and builds both
 * request listeners. initializeLogic then styles the input boxes and posts the stored email to
 * fetch user data. The parsed reply replaces map and fills the balance label. Tapping
 * textview16bolt copies that balance into the amount field. Tapping linearWithdraw checks both
 * fields, posts email, amount, network label and address, and saves the shown fee under "fee" for
 * WithdrawalDetailsActivity. The withdraw reply is read by substring tokens, and each token maps
 * to a message.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WithdrawAmoutActivity extends AppCompatActivity {
	
	private String userEmail = "";
	/**
	 * Starts as the request body {email} for the balance call and is then replaced by the parsed
	 * reply, so until that reply arrives it holds no tether_usdt key; it can also become null if
	 * parsing yields null.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String result = "";
	private HashMap<String, Object> withdrawMap = new HashMap<>();
	private String withdrawal_response = "";
	
	private ArrayList<HashMap<String, Object>> moa = new ArrayList<>();
	
	private LinearLayout linear14;
	private ScrollView vscroll1;
	private LinearLayout linear62;
	private ImageView imageview9;
	private TextView textview27;
	private LinearLayout linear15;
	private ImageView imageview10;
	private LinearLayout linear2;
	private TextView textview7;
	private LinearLayout usdt;
	private TextView textview1;
	private LinearLayout walletaddlinear;
	private TextView textview26;
	private LinearLayout linear_network;
	private LinearLayout linear13;
	private LinearLayout amountlinear;
	private LinearLayout linear16;
	private LinearLayout linear17;
	private LinearLayout feelinear;
	private TextView textview20;
	private ImageView imageview6;
	private TextView textview8bolt;
	private EditText wallet_address;
	private TextView textview33;
	private TextView textview4;
	private EditText amount;
	private TextView textview16bolt;
	private TextView textview18;
	private TextView Total_balancebolt;
	private TextView textview13;
	private TextView feebolt;
	private TextView textview28;
	private TextView estimate_amountbolt;
	private LinearLayout linearWithdraw;
	private ProgressBar progressbar1;
	private TextView textview32;
	
	private RequestNetwork mapuser;
	private SharedPreferences loginData;
	private RequestNetwork withdrawrequest;
	/**
	 * One Intent reused for navigation; its target class is set again before each start.
	 */
	private Intent i = new Intent();
	private RequestNetwork.RequestListener _mapuser_request_listener;
	private RequestNetwork.RequestListener _withdrawrequest_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.withdraw_amout);
		// Must run before initializeLogic, which passes _mapuser_request_listener to the balance
		// request; with the order swapped that field would still be null when the request starts.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear14 = findViewById(R.id.linear14);
		vscroll1 = findViewById(R.id.vscroll1);
		linear62 = findViewById(R.id.linear62);
		imageview9 = findViewById(R.id.imageview9);
		textview27 = findViewById(R.id.textview27);
		linear15 = findViewById(R.id.linear15);
		imageview10 = findViewById(R.id.imageview10);
		linear2 = findViewById(R.id.linear2);
		textview7 = findViewById(R.id.textview7);
		usdt = findViewById(R.id.usdt);
		textview1 = findViewById(R.id.textview1);
		walletaddlinear = findViewById(R.id.walletaddlinear);
		textview26 = findViewById(R.id.textview26);
		linear_network = findViewById(R.id.linear_network);
		linear13 = findViewById(R.id.linear13);
		amountlinear = findViewById(R.id.amountlinear);
		linear16 = findViewById(R.id.linear16);
		linear17 = findViewById(R.id.linear17);
		feelinear = findViewById(R.id.feelinear);
		textview20 = findViewById(R.id.textview20);
		imageview6 = findViewById(R.id.imageview6);
		textview8bolt = findViewById(R.id.textview8bolt);
		wallet_address = findViewById(R.id.wallet_address);
		textview33 = findViewById(R.id.textview33);
		textview4 = findViewById(R.id.textview4);
		amount = findViewById(R.id.amount);
		textview16bolt = findViewById(R.id.textview16bolt);
		textview18 = findViewById(R.id.textview18);
		Total_balancebolt = findViewById(R.id.Total_balancebolt);
		textview13 = findViewById(R.id.textview13);
		feebolt = findViewById(R.id.feebolt);
		textview28 = findViewById(R.id.textview28);
		estimate_amountbolt = findViewById(R.id.estimate_amountbolt);
		linearWithdraw = findViewById(R.id.linearWithdraw);
		progressbar1 = findViewById(R.id.progressbar1);
		textview32 = findViewById(R.id.textview32);
		mapuser = new RequestNetwork(this);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		withdrawrequest = new RequestNetwork(this);


		imageview9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});

		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				i.setClass(getApplicationContext(), HistoryActivity.class);
				startActivity(i);
			}
		});

		textview16bolt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Fills in the whole balance once it has been loaded
				if (map != null && map.get("tether_usdt") != null) {
					// With Gson's default mapping the number arrives as a Double, so a balance of
					// 10 is written into the field as "10.0".
					amount.setText(map.get("tether_usdt").toString());
				}
			}
		});

		linearWithdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only exactly empty text counts as missing, so a field of spaces passes; the two
				// inner checks run separately so both errors can show on one tap.
				if (wallet_address.getText().toString().equals("") || amount.getText().toString().equals("")) {
					if (amount.getText().toString().equals("")) {
						amount.setError("Enter amount");
					}
					if (wallet_address.getText().toString().equals("")) {
						wallet_address.setError("Enter wallet address ");
					}
				} else {
					// Rebuilt on each valid submit so no value from a previous attempt carries
					// into the next request.
					withdrawMap = new HashMap<>();
					// Reads the email from preferences at tap time instead of using userEmail;
					// both come from the same key, with "" when absent.
					withdrawMap.put("email", loginData.getString("userEmail", ""));
					withdrawMap.put("amount", amount.getText().toString());
					// The network sent is whatever text textview33 currently shows.
					withdrawMap.put("network", textview33.getText().toString());
					withdrawMap.put("wallet_address", wallet_address.getText().toString());
					withdrawrequest.setParams(withdrawMap, 0);
					withdrawrequest.startRequestNetwork("POST", "https://api.example/withdraw.php", "", _withdrawrequest_request_listener);
					// Written at submit time, before any reply and whatever its outcome; commit
					// writes synchronously, and WithdrawalDetailsActivity later displays this
					// value.
					loginData.edit().putString("fee", feebolt.getText().toString()).commit();
				}
			}
		});
		
		_mapuser_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				result = _param2;
				try {
					// Gson maps JSON numbers stored as Object to Double, so a balance of 25
					// displays as "25.0 USDT".
					map = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A missing tether_usdt key, a body that is not a JSON object or a null map
					// throws inside the try and shows the generic error instead.
					Total_balancebolt.setText(map.get("tether_usdt").toString().concat(" USDT"));
					
				} catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_withdrawrequest_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				withdrawal_response = _param2;
				// Success is tested first, so a reply containing "withdrawal_success" anywhere
				// clears both fields and skips every error token.
				if (withdrawal_response.contains("withdrawal_success")) {
					amount.setText("");
					wallet_address.setText("");
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.withdrawalsuccessful));
				} else {
					// The token checks are independent: a reply holding two tokens shows two
					// messages, and one holding none shows nothing.
					try {
						if (withdrawal_response.contains("invalid_wallet_address")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.invalidwalletaddress));
						}
						if (withdrawal_response.contains("insufficient_balance")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.insufficient_balance_to_withdraw));
						}
						if (withdrawal_response.contains("min_withdrawal_10")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.theminimumwithdrawalamountis15USDT));
						}
						if (withdrawal_response.contains("missing_fields")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.allfieldsarerequired));
						}
						if (withdrawal_response.contains("withdraw_pending")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.youalreadyhaveapendingwithdrawal));
						}
						
					} catch(Exception e) {
						
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
						
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// The anonymous subclass's getIns sets a 30 px corner radius, a 5 px stroke and the fill
		// colour, then returns itself so the drawable can be built inline; the four input boxes
		// share this look.
		walletaddlinear.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) {
			setCornerRadius(a);
			setStroke(b, c);
			setColor(d);
			return this; } }.getIns(30, 5, 0xFF673AB7, 0xFFFFFFFF));
		linear_network.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) {
			setCornerRadius(a);
			setStroke(b, c);
			setColor(d);
			return this; } }.getIns(30, 5, 0xFF673AB7, 0xFFFFFFFF));
		amountlinear.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) {
			setCornerRadius(a);
			setStroke(b, c);
			setColor(d);
			return this; } }.getIns(30, 5, 0xFF673AB7, 0xFFFFFFFF));
		usdt.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) {
			setCornerRadius(a);
			setStroke(b, c);
			setColor(d);
			return this; } }.getIns(30, 5, 0xFF673AB7, 0xFFFFFFFF));
		// This two-argument variant draws no stroke, giving a solid rounded button.
		linearWithdraw.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this; } }.getIns(30, 0xFF673AB7));
		textview16bolt.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) {
			setCornerRadius(a);
			setColor(b);
			return this; } }.getIns(15, 0xFF673AB7));
		// If no email was stored, the balance request still goes out with an empty email.
		userEmail = loginData.getString("userEmail", "");
		map = new HashMap<>();
		map.put("email", userEmail);
		mapuser.setParams(map, 0);
		mapuser.startRequestNetwork("POST", "https://api.example/get_user_data.php", "", _mapuser_request_listener);
		// The bar is hidden here and nothing in this class shows it again.
		progressbar1.setVisibility(View.GONE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Applies the platform fade-in and fade-out animations to the pending transition each time
		// the activity starts.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
