/*
 * Completes a password reset by sending the stored userEmail with the typed code and new password.
 * A password_reset reply returns to AuthActivity. Any other reply is taken as an invalid or
 * expired code and keeps the screen. A network failure opens NetworkErrorActivity on top of it.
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

public class VerifyResetPasswordActivity extends AppCompatActivity {
	
	private EditText edittextcode;
	private EditText edittextnewpassword;
	private Button buttonreset;
	
	private SharedPreferences loginData;
	private RequestNetwork reset;
	private RequestNetwork.RequestListener _reset_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.verify_reset_password);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittextcode = findViewById(R.id.edittextcode);
		edittextnewpassword = findViewById(R.id.edittextnewpassword);
		buttonreset = findViewById(R.id.buttonreset);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		reset = new RequestNetwork(this);
		
		buttonreset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both fields are checked in one tap, so when both are empty each gets its own
				// error.
				if (edittextcode.getText().toString().equals("") || edittextnewpassword.getText().toString().equals("")) {
					if (edittextcode.getText().toString().equals("")) {
						edittextcode.setError("Enter the code");
					}
					if (edittextnewpassword.getText().toString().equals("")) {
						edittextnewpassword.setError("Enter your new password");
					}
				}
				else {
					map = new HashMap<>();
					map.put("email", loginData.getString("userEmail", ""));
					map.put("code", edittextcode.getText().toString());
					// The new password is sent as typed, with no length or confirmation check
					// here.
					map.put("password", edittextnewpassword.getText().toString());
					reset.setParams(map, 0);
					reset.startRequestNetwork("POST", "https://backend.example/reset_password.php", "", _reset_request_listener);
				}
			}
		});
		
		_reset_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// A substring match on the raw body, without parsing JSON.
				if (_param2.contains("password_reset")) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.passwordchanged));
					intent.setClass(getApplicationContext(), AuthActivity.class);
					startActivity(intent);
					// Finishing means going back from the login screen does not reopen this form.
					finish();
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.invalidorexpiredcode));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				intent.setClass(getApplicationContext(), NetworkErrorActivity.class);
				// Not finished, so closing the error screen returns here with the typed values
				// kept.
				startActivity(intent);
			}
		};
	}
}
