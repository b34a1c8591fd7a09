/*
 * Shows one withdrawal record read-only. initialize binds the views and opens the "loginData"
 * preferences. initializeLogic then fills amount, wallet address, network and date from the
 * launching Intent's string extras, and the fee from the "fee" preference. That preference is
 * rewritten by WithdrawAmoutActivity on each submit, so the fee shown is the most recently
 * submitted one, whichever record is opened.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class WithdrawalDetailsActivity extends AppCompatActivity {
	
	private LinearLayout linear2;
	private LinearLayout linear6;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private TextView textview5;
	private LinearLayout linear9;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private TextView amountbold;
	private TextView textview3bold;
	private ImageView imageview_status;
	private TextView statusbold;
	private LinearLayout networklinear;
	private LinearLayout withdrawal_add_linear;
	private LinearLayout Fees_linear;
	private LinearLayout date_linear;
	private TextView textview8;
	private TextView networkbold;
	private TextView textview10;
	private TextView wallet_addressbold;
	private TextView textview16;
	private TextView feebold;
	private TextView textview19;
	private TextView datebold;
	
	/**
	 * Same preference file the withdraw screen writes; here it is only read for "fee".
	 */
	private SharedPreferences loginData;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.withdrawal_details);
		initialize(_savedInstanceState);
		// Runs after initialize so the text views are bound before they are filled.
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
		linear6 = findViewById(R.id.linear6);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		textview5 = findViewById(R.id.textview5);
		linear9 = findViewById(R.id.linear9);
		linear7 = findViewById(R.id.linear7);
		linear8 = findViewById(R.id.linear8);
		amountbold = findViewById(R.id.amountbold);
		textview3bold = findViewById(R.id.textview3bold);
		imageview_status = findViewById(R.id.imageview_status);
		statusbold = findViewById(R.id.statusbold);
		networklinear = findViewById(R.id.networklinear);
		withdrawal_add_linear = findViewById(R.id.withdrawal_add_linear);
		Fees_linear = findViewById(R.id.Fees_linear);
		date_linear = findViewById(R.id.date_linear);
		textview8 = findViewById(R.id.textview8);
		networkbold = findViewById(R.id.networkbold);
		textview10 = findViewById(R.id.textview10);
		wallet_addressbold = findViewById(R.id.wallet_addressbold);
		textview16 = findViewById(R.id.textview16);
		feebold = findViewById(R.id.feebold);
		textview19 = findViewById(R.id.textview19);
		datebold = findViewById(R.id.datebold);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// An absent extra yields null, which the TextView shows as empty text.
		amountbold.setText(getIntent().getStringExtra("amount"));
		wallet_addressbold.setText(getIntent().getStringExtra("address"));
		networkbold.setText(getIntent().getStringExtra("network"));
		// Shows an empty label if no fee has been stored yet.
		feebold.setText(loginData.getString("fee", ""));
		// The date is shown exactly as the caller formatted it; nothing here parses it.
		datebold.setText(getIntent().getStringExtra("date"));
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
		// Inclusive range: min 1 and max 6 give nextInt(6) plus 1, so 1 to 6.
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
