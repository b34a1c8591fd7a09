/*
 * Fetches the user's withdrawals, lists them, and shows an empty-state text when none come back.
 * listmap keeps the parsed rows and list keeps their display strings in the same order. A tapped
 * row's position therefore picks the record whose amount, address, network and date are passed as
 * string extras to WithdrawalDetailsActivity. Rows appear in the order the server returns them.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists the user's withdrawals, newest first; a tap opens WithdrawalDetailsActivity. */
public class HistoryActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private ListView listview1;
	private TextView textviewempty;
	
	private SharedPreferences loginData;
	private RequestNetwork withdrawals;
	private RequestNetwork.RequestListener _withdrawals_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * One Intent is reused for every tap, and each tap overwrites the same four extras.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.history);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		listview1 = findViewById(R.id.listview1);
		textviewempty = findViewById(R.id.textviewempty);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		withdrawals = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				intent.setClass(getApplicationContext(), WithdrawalDetailsActivity.class);
				// Values are passed as Gson gives them, so a numeric amount of 25 arrives as
				// "25.0".
				intent.putExtra("amount", listmap.get(_param3).get("amount").toString());
				intent.putExtra("address", listmap.get(_param3).get("address").toString());
				intent.putExtra("network", listmap.get(_param3).get("network").toString());
				intent.putExtra("date", listmap.get(_param3).get("date").toString());
				startActivity(intent);
			}
		});
		
		_withdrawals_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// The reply must be a JSON array of objects. Any parse failure, or a missing
					// field below, aborts the whole update and leaves the list and the empty text
					// unchanged.
					listmap = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					list.clear();
					for (HashMap<String, Object> item : listmap) {
						// For an amount of 25, network "N" and status "paid", the first line is
						// "25.0 USDT  N" and the second is the date, two spaces, then "paid".
						list.add(item.get("amount").toString().concat(" USDT  ").concat(item.get("network").toString()).concat("\n").concat(item.get("date").toString()).concat("  ").concat(item.get("status").toString()));
					}
					listview1.setAdapter(new ArrayAdapter<>(HistoryActivity.this, android.R.layout.simple_list_item_1, list));
					// An empty JSON array gives size 0, which shows the empty text over an empty
					// list.
					textviewempty.setVisibility(listmap.size() == 0 ? View.VISIBLE : View.GONE);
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
		withdrawals.setParams(map, 0);
		// Errors are ignored, so after a network failure the screen stays as laid out.
		withdrawals.startRequestNetwork("POST", "https://api.example/get_withdrawals.php", "", _withdrawals_request_listener);
	}
}
