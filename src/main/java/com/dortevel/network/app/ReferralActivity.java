/*
 * Runs the referral screen: it fetches the signed-in user's referral code, referral count and
 * bonus from the server, lists the users they referred, and lets them copy or share the code and
 * claim the bonus. onCreate binds the views, builds three network clients and their listeners in
 * initialize, then initializeLogic starts the referral-list and user-data requests. The user-data
 * listener fills the code, count and bonus fields, stores the code in the loginData preferences,
 * and turns the claim button on only when the bonus is positive. A successful claim triggers the
 * user-data request again, so the bonus and button state refresh.
 */
package com.dortevel.network.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class ReferralActivity extends AppCompatActivity {
	
	/**
	 * Holds the email parameter for the first user-data request, then is replaced by the parsed
	 * JSON of each user-data response.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	
	private LinearLayout linear14;
	private ScrollView vscroll1;
	private ImageView imageview9;
	private TextView textview27;
	private LinearLayout linear15;
	private LinearLayout linear3;
	private LinearLayout biglinear;
	private LinearLayout linear25;
	private Button buttonClaim;
	private TextView textview12invitecode;
	private LinearLayout linear19refercode;
	private LinearLayout linearCopy;
	private LinearLayout shared;
	private TextView textview29;
	private RecyclerView recyclerview1;
	private TextView textview30;
	private ImageView imageview22;
	private TextView textview15letgetstart;
	private LinearLayout button1_referal_syste;
	private TextView textview16sublet;
	private LinearLayout linear_yourReferrals;
	private LinearLayout linearReferalBonus;
	private TextView textview27totalre;
	private TextView totalrefer;
	private TextView textview28rewardbal;
	private TextView referralbonus;
	private TextView refer_code;
	private TextView textview28;
	private TextView textview20;
	
	private String myref = "";
	private String share = "";
	private String Url = "";
	private String Refer_Code = "";
	private String referralCount = "";
	private HashMap<String, Object> v = new HashMap<>();
	private HashMap<String, Object> refer_code_user = new HashMap<>();
	private double Refer_code = 0;
	private String result = "";
	
	private SharedPreferences sp;
	private RequestNetwork mapuser;
	private String userEmail = "";
	private RequestNetwork mapClaim;
	private HashMap<String, Object> claimMap = new HashMap<>();
	private String claim_response = "";
	private RequestNetwork.RequestListener _mapClaim_request_listener;
	private RequestNetwork.RequestListener _mapuser_request_listener;
	private AlertDialog.Builder d;
	private String referral_code = "";
	private HashMap<String, Object> data = new HashMap<>();
	private String response = "";
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * Parsed referral list, reversed before display; the adapter's row binding reads names and
	 * statuses from this field.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Stores userEmail and referral_code; referral_code is written back here by every user-data
	 * response that parses.
	 */
	private SharedPreferences loginData;
	private RequestNetwork referral_team;
	private RequestNetwork.RequestListener _referral_team_request_listener;
	private Intent i_share = new Intent();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.referral);
		// Must run before initializeLogic, because that method starts requests that use the
		// listener fields and views assigned here.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear14 = findViewById(R.id.linear14);
		vscroll1 = findViewById(R.id.vscroll1);
		imageview9 = findViewById(R.id.imageview9);
		textview27 = findViewById(R.id.textview27);
		linear15 = findViewById(R.id.linear15);
		linear3 = findViewById(R.id.linear3);
		biglinear = findViewById(R.id.biglinear);
		linear25 = findViewById(R.id.linear25);
		buttonClaim = findViewById(R.id.buttonClaim);
		textview12invitecode = findViewById(R.id.textview12invitecode);
		linear19refercode = findViewById(R.id.linear19refercode);
		linearCopy = findViewById(R.id.linearCopy);
		shared = findViewById(R.id.shared);
		textview29 = findViewById(R.id.textview29);
		recyclerview1 = findViewById(R.id.recyclerview1);
		textview30 = findViewById(R.id.textview30);
		imageview22 = findViewById(R.id.imageview22);
		textview15letgetstart = findViewById(R.id.textview15letgetstart);
		button1_referal_syste = findViewById(R.id.button1_referal_syste);
		textview16sublet = findViewById(R.id.textview16sublet);
		linear_yourReferrals = findViewById(R.id.linear_yourReferrals);
		linearReferalBonus = findViewById(R.id.linearReferalBonus);
		textview27totalre = findViewById(R.id.textview27totalre);
		totalrefer = findViewById(R.id.totalrefer);
		textview28rewardbal = findViewById(R.id.textview28rewardbal);
		referralbonus = findViewById(R.id.referralbonus);
		refer_code = findViewById(R.id.refer_code);
		textview28 = findViewById(R.id.textview28);
		textview20 = findViewById(R.id.textview20);
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		loginData = getSharedPreferences("loginData", Activity.MODE_PRIVATE);
		mapClaim = new RequestNetwork(this);
		mapuser = new RequestNetwork(this);
		referral_team = new RequestNetwork(this);
		d = new AlertDialog.Builder(this);
		
		imageview9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		buttonClaim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A fresh map on each click, so only the email is sent; an empty string goes out
				// when no email is stored.
				claimMap = new HashMap<>();
				claimMap.put("email", loginData.getString("userEmail", ""));
				mapClaim.setParams(claimMap, 0);
				mapClaim.startRequestNetwork("POST", "https://app-host.example/claim_referral_bonus.php", "", _mapClaim_request_listener);
			}
		});
		
		linearCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", refer_code.getText().toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Referral Code copy ");
			}
		});
		
		shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The current code text is placed into the middle of the fixed invitation message.
				intent.putExtra(Intent.EXTRA_TEXT, "Download the Zime Network app and start mining free ZIME using my referral code: ".concat(refer_code.getText().toString().concat(". Mine every 24 hours, swap your earnings to USDT, and withdraw easily. Start earning now!\nDownload here: \ud83d\udc49 Https://app-host.example")));
				startActivity(Intent.createChooser(intent, "Invite Friends to join Zime Network "));
			}
		});
		
		button1_referal_syste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The single builder is reused, so each click sets the title, message and button
				// again before a new dialog is created.
				d.setTitle("How Referral system works ");
				d.setMessage("Understand Our Referral System\nInvite users to earn rewards instantly. Each successful referral gives you 5 ZIME, credited to your referral bonus.\nYou stay in full control \u2014 claim your referral earnings manually and transfer them to your main balance at your convenience ");
				d.setNegativeButton("Okay ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				d.create().show();
			}
		});
		
		_mapClaim_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The second argument carries the response body; outcomes are found by substring
				// matching, not exact comparison.
				claim_response = _param2;
				// A "claimed_" match wins over everything else; otherwise each marker below is
				// tested on its own, so a body holding two markers shows two messages and one
				// holding none shows nothing.
				if (claim_response.contains("claimed_")) {
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.claimsuccessful));
					// Refreshes the bonus and button; mapuser is reused with whatever parameters
					// it was last given.
					mapuser.startRequestNetwork("POST", "https://app-host.example/get_user_data.php", "", _mapuser_request_listener);
				} else {
					if (claim_response.contains("no_bonus")) {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.noreferralbonusavailable));
					}
					if (claim_response.contains("claim_limit_reached")) {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.youneedtoupgradeyourleveltoclaimmorereferralbonus));
					}
					if (claim_response.contains("missing_email")) {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.emailmissing));
					}
					if (claim_response.contains("update_failed")) {
						SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.errorclaimingbonus));
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			
			}
		};
		
		_mapuser_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				result = _response;
				try{
					// A missing key makes toString throw and a non-numeric value makes parseDouble
					// throw; the catch shows a generic error, and any fields set before the
					// failure keep their new text.
					map = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
					refer_code.setText(map.get("referral_code").toString());
					// Gson reads JSON numbers as Double, so the value is parsed and cast to long
					// to drop the fraction, e.g. 3.0 becomes "3".
					totalrefer.setText(String.valueOf((long)(Double.parseDouble(map.get("total_refer").toString()))));
					referralbonus.setText(map.get("referral_bonus").toString());
					// commit writes synchronously; initializeLogic reads this stored code for the
					// referral-list request the next time the screen opens.
					loginData.edit().putString("referral_code", map.get("referral_code").toString()).commit();
					// Only a bonus above zero enables claiming, e.g. "0.0" or a negative value
					// leaves the button disabled.
					if (Double.parseDouble(map.get("referral_bonus").toString()) > 0) {
						buttonClaim.setEnabled(true);
						// A 360 px radius rounds the ends into a pill; red marks the button as
						// claimable.
						buttonClaim.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
								return this; } }.getIns(360, 0xFFFF3B30));
						buttonClaim.setTextColor(0xFFFFFFFF);
					}
					else {
						buttonClaim.setTextColor(0xFFFFFFFF);
						// Pale blue fill for the disabled state; the text stays white in both
						// branches.
						buttonClaim.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
								return this; } }.getIns(360, 0xFFBBDEFB));
						buttonClaim.setEnabled(false);
					}
				} catch(Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		_referral_team_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				try{
					response = _response;
					// The body must be a JSON array of objects; an empty body makes Gson return
					// null, so size() throws and the catch shows the error.
					listmap = new Gson().fromJson(response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					if (listmap.size() == 0) {
						// The empty-list label shows only when the server returned zero referrals.
						textview30.setVisibility(View.VISIBLE);
					}
					else {
						textview30.setVisibility(View.GONE);
					}
					// Reverses the server order, so the last returned entry is shown first.
					Collections.reverse(listmap);
					// A new adapter is set on every response instead of updating the old one.
					recyclerview1.setAdapter(new Recyclerview1Adapter(listmap));
					recyclerview1.getAdapter().notifyDataSetChanged();
				}
				catch(Exception e){
					SketchwareUtil.showMessage(getApplicationContext(), getString(R.string.error));
				}
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Comes from an earlier user-data response saved in loginData; empty when none has been
		// stored yet.
		referral_code = loginData.getString("referral_code", "");
		data = new HashMap<>();
		data.put("referral_code", referral_code);
		referral_team.setParams(data, 0);
		referral_team.startRequestNetwork("POST", "https://app-host.example/get_referrals.php", "", _referral_team_request_listener);
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		userEmail = loginData.getString("userEmail", "");
		
		

		
		// The email goes into the shared map field, which the user-data listener later overwrites
		// with the parsed response.
		map = new HashMap<>();
		map.put("email", userEmail);
		mapuser.setParams(map, 0);
		mapuser.startRequestNetwork("POST", "https://app-host.example/get_user_data.php", "", _mapuser_request_listener);
		
		// Set background color and border radius
		
		button1_referal_syste.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
			return this; } }.getIns(35, 0xFF673AB7));
		// The four-argument getIns sets the radius, the stroke width and color, then the fill.
		linear19refercode.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d);
			return this; } }.getIns(35, 3, 0xFF673AB7, 0xFFFFFFFF));
		linear_yourReferrals.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d);
			return this; } }.getIns(25, 3, 0xFF673AB7, 0xFFFFFFFF));
		linearReferalBonus.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d);
			return this; } }.getIns(25, 3, 0xFF673AB7, 0xFFFFFFFF));
		// The starting purple style holds only until the user-data response picks the enabled or
		// disabled look.
		buttonClaim.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
			return this; } }.getIns(35, 0xFF673AB7));
		shared.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
			return this; } }.getIns(360, 0xFF000000));
		linearCopy.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b) { setCornerRadius(a); setColor(b);
			return this; } }.getIns(360, 0xFFF44336));
		
	}
	
	public void _RippleEffects(final String _color, final View _view) {
		// One empty state set matches every view state, so the single color applies at all times.
		int[][] states = { new int[]{}};
		int[] colors = {Color.parseColor(_color)};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		// With no content and no mask the ripple is drawn unbounded; parseColor throws
		// IllegalArgumentException for a string it cannot read.
		_view.setBackground(new RippleDrawable(colorStateList, null, null));
	}
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// Inflated with no parent, so full-width, wrap-height layout params are attached by
			// hand before the holder is made.
			View _v = _inflater.inflate(R.layout.referred_user, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView name = _view.findViewById(R.id.name);
			final TextView mining_status = _view.findViewById(R.id.mining_status);
			
			linear1.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d);
				return this; } }.getIns(15, 3, 0xFF673AB7, 0xFFFFFFFF));
			linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int a, int b, int c, int d) { setCornerRadius(a); setStroke(b, c); setColor(d);
				return this; } }.getIns(15, 2, 0xFF673AB7, 0xFFFFFFFF));
			// Rows read from the listmap field; an entry without invitee_name or mining_status
			// makes toString throw.
			name.setText(listmap.get(_position).get("invitee_name").toString());
			mining_status.setText(listmap.get(_position).get("mining_status").toString());
			// Only the exact string "active" turns the status text green.
			if (listmap.get(_position).get("mining_status").toString().equals("active")) {
				mining_status.setTextColor(0xFF4CAF50);
			}
			
		}
		
		@Override
		public int getItemCount() {
			// The row count comes from the list passed in when the adapter was built.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// Fade animations replace the default transition each time the activity starts.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the whole screen.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range includes both ends, e.g. 1 and 6 give nextInt(6)+1, that is 1 to 6; a max
		// below min throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Keeps only the entries marked true, returning their positions as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}

}
