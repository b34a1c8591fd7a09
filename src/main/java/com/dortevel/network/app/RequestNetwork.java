/*
 * Wraps one shared OkHttp client. startRequestNetwork builds a GET, or for any other method a
 * form-encoded body from the map given to setParams, and enqueues it. OkHttp's callbacks run on a
 * background thread, so both outcomes are posted to the owning activity's UI thread before the
 * listener runs. A body is passed on whatever its HTTP status; only transport failures reach
 * onErrorResponse.
 */
package com.dortevel.network.app;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs an HTTP request off the UI thread and calls its listener back on the activity's UI thread.
 */
public class RequestNetwork {
	
	/**
	 * Static, so every instance shares one connection pool and dispatcher.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	
	private Activity activity;
	private HashMap<String, Object> params = new HashMap<>();
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	/** The screens only use request type 0: the map is sent as form parameters. */
	public void setParams(HashMap<String, Object> _params, int _requestType) {
		// The request type is ignored, and the map is kept by reference until the next call.
		params = _params;
	}
	
	public void startRequestNetwork(String _method, String _url, String _tag, RequestListener _requestListener) {
		Request.Builder request = new Request.Builder().url(_url);
		if (_method.equals("GET")) {
			request.get();
		}
		else {
			FormBody.Builder form = new FormBody.Builder();
			for (String key : params.keySet()) {
				// String.valueOf turns a null value into the text "null".
				form.add(key, String.valueOf(params.get(key)));
			}
			request.method(_method, form.build());
		}
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call _call, IOException _e) {
				// getMessage can be null; String.valueOf then passes "null" rather than null.
				activity.runOnUiThread(() -> _requestListener.onErrorResponse(_tag, String.valueOf(_e.getMessage())));
			}
			
			@Override
			public void onResponse(Call _call, Response _response) throws IOException {
				// Read here on the background thread, so the UI thread never blocks on the
				// network.
				final String body = _response.body().string();
				final HashMap<String, Object> headers = new HashMap<>();
				for (String name : _response.headers().names()) {
					// For a repeated header, header returns only its last value.
					headers.put(name, _response.header(name));
				}
				activity.runOnUiThread(() -> _requestListener.onResponse(_tag, body, headers));
			}
		});
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		
		void onErrorResponse(String tag, String message);
	}
}
