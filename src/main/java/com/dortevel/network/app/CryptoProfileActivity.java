/*
 * Displays three strings from the starting intent's extras (ticker, balance and value) and closes
 * when the back image is tapped. It makes no request and reads no stored data. A missing extra
 * gives null from getStringExtra, which a TextView shows as empty text.
 */
package com.dortevel.network.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the coin row that WalletActivity started it with. */
public class CryptoProfileActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private TextView ticker;
	private TextView balance;
	private TextView value;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.crypto_profile);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		ticker = findViewById(R.id.ticker);
		balance = findViewById(R.id.balance);
		value = findViewById(R.id.value);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Returns to the screen that started this one.
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		ticker.setText(getIntent().getStringExtra("ticker"));
		balance.setText(getIntent().getStringExtra("balance"));
		value.setText(getIntent().getStringExtra("value"));
	}
}
