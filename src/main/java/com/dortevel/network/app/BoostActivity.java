/*
 * Shows the miner's level and hourly rate and asks the server to raise the level. One listener
 * serves both requests: the user-data fetch started by initializeLogic and the upgrade POST sent
 * from the button, each carrying the stored userEmail. A reply with a status key is treated as an
 * upgrade answer. A refusal shows a message and leaves the views unchanged, while a success or a
 * plain user-data reply refreshes the level and the rate.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** Raises the miner's level, paid in ZIME, which raises its ZIME/hr rate. */
public class BoostActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private TextView minerlevel;
	private TextView profitperhour;
	private Button buttonboost;
	
	private SharedPreferences loginData;
	private RequestNetwork mapuser;
	private RequestNetwork upgrade;
	private RequestNetwork.RequestListener _level_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private HashMap<String, Object> upgradeMap = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.boost);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		minerlevel = findViewById(R.id.minerlevel);
		profitperhour = findViewById(R.id.profitperhour);
		buttonboost = findViewById(R.id.buttonboost);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		mapuser = new RequestNetwork(this);
		upgrade = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		buttonboost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				upgradeMap = new HashMap<>();
				// The request carries only the stored email, which is empty if none was saved, and
				// no amount or target level.
				upgradeMap.put("email", loginData.getString("userEmail", ""));
				upgrade.setParams(upgradeMap, 0);
				// RequestNetwork delivers the reply on the UI thread, so the shared listener can
				// set the views directly.
				upgrade.startRequestNetwork("POST", "https://miningapp.example/upgrade_level.php", "", _level_request_listener);
			}
		});
		
		// The user data and an upgrade's answer both carry "minerlevel" and "profitperhour"; an upgrade also its "status"
		_level_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// Gson reads JSON numbers into an Object map as Double, so a level of 3
					// arrives as 3.0.
					map = new Gson().fromJson(_param2, new TypeToken<HashMap<String, Object>>(){}.getType());
					// A user-data reply has no status key and falls straight through to the
					// refresh below.
					if (map.containsKey("status")) {
						if (map.get("status").toString().equals("upgraded")) {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.boostsuccessful));
						}
						else {
							SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.notenoughzimetoboost));
							// Returning here keeps the old level and rate on screen after a
							// refused upgrade.
							return;
						}
					}
					// The Double is cut back to a whole number for display, so 3.0 becomes "3".
					minerlevel.setText(String.valueOf((long)(Double.parseDouble(map.get("minerlevel").toString()))));
					// The rate is not converted, so a JSON number 12 shows as "12.0 ZIME/hr".
					profitperhour.setText(map.get("profitperhour").toString().concat(" ZIME/hr"));
				} catch(Exception e) {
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
		// Loads the current level and rate when the screen opens, through the same listener that
		// handles upgrades.
		mapuser.startRequestNetwork("POST", "https://miningapp.example/get_user_data.php", "", _level_request_listener);
	}
}
