/*
 * Shows the user's balance and sends a swap of the typed amount to the wallet server.
 * initializeLogic fetches the balance once when the screen opens. The swap button posts the stored
 * email with the amount, and the swap listener updates the balance from the reply. Both listeners
 * write their parsed reply into the shared map field. The status string picks one of three
 * messages: success, insufficient balance, or any other value, which is treated as an invalid
 * amount.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** Swaps ZIME to USDT at the server's ZIME price. */
public class ConvertActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private TextView zimebalance;
	private EditText amount;
	private Button buttonswap;
	
	private SharedPreferences loginData;
	private RequestNetwork mapuser;
	private RequestNetwork.RequestListener _mapuser_request_listener;
	private RequestNetwork swap;
	private RequestNetwork.RequestListener _swap_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private HashMap<String, Object> swapMap = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.convert);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		zimebalance = findViewById(R.id.zimebalance);
		amount = findViewById(R.id.amount);
		buttonswap = findViewById(R.id.buttonswap);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		mapuser = new RequestNetwork(this);
		swap = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		buttonswap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only an empty field is rejected here, so text such as "-5" is sent as typed and
				// left for the server to judge.
				if (amount.getText().toString().equals("")) {
					amount.setError("Enter amount");
				}
				else {
					swapMap = new HashMap<>();
					swapMap.put("email", loginData.getString("userEmail", ""));
					// The amount goes as the raw field text, not as a parsed number.
					swapMap.put("amount", amount.getText().toString());
					swap.setParams(swapMap, 0);
					swap.startRequestNetwork("POST", "https://wallet-api.example/swap.php", "", _swap_request_listener);
				}
			}
		});
		
		_mapuser_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Gson yields numbers as Double, so a balance sent as the number 100 shows as
					// "100.0 ZIME".
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A reply with no balance throws, and the catch leaves the previous text in
					// place.
					zimebalance.setText(map.get("balance").toString().concat(" ZIME"));
				} catch(Exception e) {
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		_swap_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A body that is not a JSON object, or has no status, throws here and ends in
					// the generic error message.
					if (map.get("status").toString().equals("swap_success")) {
						// The reply's own balance replaces the shown one, so no second fetch is
						// needed.
						zimebalance.setText(map.get("balance").toString().concat(" ZIME"));
						// The field is cleared only on success, so a refused amount stays in the
						// field for editing.
						amount.setText("");
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.swapsuccessful));
					}
					else if (map.get("status").toString().equals("insufficient_balance")) {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.insufficientbalance));
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.enteravalidamount));
					}
				} catch(Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	private void initializeLogic() {
		map = new HashMap<>();
		map.put("email", loginData.getString("userEmail", ""));
		mapuser.setParams(map, 0);
		// onErrorResponse does nothing, so on a network failure the balance keeps the text the
		// layout gave it.
		mapuser.startRequestNetwork("POST", "https://wallet-api.example/get_user_data.php", "", _mapuser_request_listener);
	}
}
