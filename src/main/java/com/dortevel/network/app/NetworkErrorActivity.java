package com.dortevel.network.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/** Says there is no connection; retry closes it, so the screen below checks again on start. */
public class NetworkErrorActivity extends AppCompatActivity {
	
	private Button buttonretry;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.network_error);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		buttonretry = findViewById(R.id.buttonretry);
		
		buttonretry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
}
