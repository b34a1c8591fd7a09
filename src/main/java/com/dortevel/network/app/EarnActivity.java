/*
 * Lists the server's tasks for the stored user and lets a tap open a task's link and report the
 * task as completed. initializeLogic fetches the tasks. The tasks listener keeps the parsed rows
 * in listmap and builds their display strings in list in the same order, so a row's position
 * selects its task. After a completed reply the list is fetched again so that the done marker
 * appears.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** Lists the server's tasks; a tap opens the task's link and claims its ZIME reward once. */
public class EarnActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private ListView listview1;
	
	private SharedPreferences loginData;
	private RequestNetwork tasks;
	private RequestNetwork.RequestListener _tasks_request_listener;
	private RequestNetwork complete;
	private RequestNetwork.RequestListener _complete_request_listener;
	
	private HashMap<String, Object> map = new HashMap<>();
	private HashMap<String, Object> completeMap = new HashMap<>();
	/**
	 * Stays index-aligned with list, because the click handler uses the tapped position to read
	 * this list.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * One Intent is reused for every tap, and its action and data are overwritten each time.
	 */
	private Intent link = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.earn);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		listview1 = findViewById(R.id.listview1);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		tasks = new RequestNetwork(this);
		complete = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				link.setAction(Intent.ACTION_VIEW);
				// No component is set, so the system picks the app that opens the link.
				link.setData(Uri.parse(listmap.get(_param3).get("link").toString()));
				startActivity(link);
				completeMap = new HashMap<>();
				completeMap.put("email", loginData.getString("userEmail", ""));
				// Gson reads the id as a Double, so it is cut back to a whole number: id 7 arrives
				// as 7.0 and is sent as "7".
				completeMap.put("task_id", String.valueOf((long)(Double.parseDouble(listmap.get(_param3).get("id").toString()))));
				complete.setParams(completeMap, 0);
				// The completion request goes out right after the link starts, without waiting for
				// the user to come back.
				complete.startRequestNetwork("POST", "https://miningapp.example/complete_task.php", "", _complete_request_listener);
			}
		});
		
		_tasks_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				try {
					// The reply is expected as a JSON array of objects. Anything else throws, and
					// the old list stays shown.
					listmap = new Gson().fromJson(_param2, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// Cleared before rebuilding, so a refetch after a completion does not append
					// duplicate rows.
					list.clear();
					for (HashMap<String, Object> item : listmap) {
						// For example, title "Follow", reward 5 and done true give "Follow  +5.0
						// ZIME  (done)". done must be a JSON boolean, otherwise the cast throws
						// and the whole update is skipped.
						list.add(item.get("title").toString().concat("  +").concat(item.get("reward").toString()).concat(" ZIME").concat((boolean)item.get("done") ? "  (done)" : ""));
					}
					// A new adapter replaces the old one, so the view shows exactly the rebuilt
					// list.
					listview1.setAdapter(new ArrayAdapter<>(EarnActivity.this, android.R.layout.simple_list_item_1, list));
				} catch(Exception e) {
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		_complete_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Matches by substring on the raw body, without parsing JSON. Replies matching
				// neither string show nothing.
				if (_param2.contains("task_completed")) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.taskcompleted));
					// Refetches the tasks so that the completed task now shows its done marker.
					initializeLogic();
				}
				else if (_param2.contains("task_already_done")) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.taskalreadydone));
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
		tasks.setParams(map, 0);
		tasks.startRequestNetwork("POST", "https://miningapp.example/get_tasks.php", "", _tasks_request_listener);
	}
}
