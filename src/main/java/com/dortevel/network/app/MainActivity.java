/*
 * Routes the launch without a layout of its own. An isloggedin value of exactly "true" opens
 * HomeActivity, and anything else, including a missing value, opens AuthActivity. It finishes at
 * once, so going back from the next screen does not return to this blank one.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: opens HomeActivity for a logged-in user, else AuthActivity. */
public class MainActivity extends AppCompatActivity {
	
	private SharedPreferences loginData;
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		if (loginData.getString("isloggedin", "").equals("true")) {
			intent.setClass(getApplicationContext(), HomeActivity.class);
		}
		else {
			intent.setClass(getApplicationContext(), AuthActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
