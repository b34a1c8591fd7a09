/*
 * Finishes sign-up by sending the emailed code together with the email, name, password and
 * referral value read from loginData. An account_created reply marks the user as logged in and
 * replaces this screen with HomeActivity. Any other reply is treated as an invalid or expired
 * code. A network failure opens NetworkErrorActivity on top, keeping this screen and its typed
 * code.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class EnterVerificationCodeActivity extends AppCompatActivity {
	
	private EditText edittextcode;
	private Button buttonverify;
	
	private SharedPreferences loginData;
	private RequestNetwork verify;
	private RequestNetwork.RequestListener _verify_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.enter_verification_code);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittextcode = findViewById(R.id.edittextcode);
		buttonverify = findViewById(R.id.buttonverify);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		verify = new RequestNetwork(this);
		
		buttonverify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only emptiness is checked here; the format of the code is left to the server.
				if (edittextcode.getText().toString().equals("")) {
					edittextcode.setError("Enter the code");
				}
				else {
					map = new HashMap<>();
					map.put("email", loginData.getString("userEmail", ""));
					map.put("code", edittextcode.getText().toString());
					map.put("name", loginData.getString("name", ""));
					map.put("password", loginData.getString("password", ""));
					map.put("myref", loginData.getString("myref", ""));
					verify.setParams(map, 0);
					verify.startRequestNetwork("POST", "https://backend.example/verify_code.php", "", _verify_request_listener);
				}
			}
		});
		
		_verify_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A substring match on the raw body, so any reply containing that word counts as
				// success.
				if (_param2.contains("account_created")) {
					// commit writes synchronously, so the flag is stored before HomeActivity
					// starts, and MainActivity routes there on later launches.
					loginData.edit().putString("isloggedin", "true").commit();
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.accountcreated));
					intent.setClass(getApplicationContext(), HomeActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from home does not return to
					// the code form.
					finish();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.invalidorexpiredcode));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
				// This screen is not finished, so closing the error screen brings the user back
				// here to retry.
				startActivity(intent);
			}
		};
	}
}
