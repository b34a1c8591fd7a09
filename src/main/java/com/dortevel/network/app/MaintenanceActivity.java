/*
 * Displays the maint_message string saved in loginData, or empty text when none is stored. It has
 * no controls and sends no request, and the text is read once when the screen is created.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the server's maintenance message, stored by AuthActivity and HomeActivity. */
public class MaintenanceActivity extends AppCompatActivity {
	
	private TextView textviewmessage;
	
	private SharedPreferences loginData;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.maintenance);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		textviewmessage = findViewById(R.id.textviewmessage);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		textviewmessage.setText(loginData.getString("maint_message", ""));
	}
}
