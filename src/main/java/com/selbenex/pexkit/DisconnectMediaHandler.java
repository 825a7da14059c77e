/*
 * Turns the JSON reply to a disconnect-media request into a ServiceResponse. The response goes to
 * the callback given at construction, not to the client's own callback. A "success" status reports
 * Ok, while any other status, a missing key or an HTTP failure reports Unknown. None of these
 * paths calls onCallSetupFailed.
 */
package com.selbenex.pexkit;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DisconnectMediaHandler extends JsonHttpResponseHandler {
	final ConferenceClient client;
	/**
	 * Receives the outcome. It is passed with the client to notifyResponse on every path.
	 */
	final ServiceResponseCallback connection;

	DisconnectMediaHandler(
		ConferenceClient client,
		ServiceResponseCallback connection
	) {
		super();
		this.client = client;
		this.connection = connection;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// A missing "status" key makes get throw JSONException, which the catch below reports
			// as Unknown.
			String status = (String) response.get("status");
			if (status.equals("success")) {
				Log.i("pexkit.disconnectMedia", "succeeded");

				ConferenceClient.notifyResponse(
					client, connection, ServiceResponse.Ok
				);
				return;
			} else {
				Log.e("pexkit.disconnectMedia", "unknown error");

				ConferenceClient.notifyResponse(
					client, connection, ServiceResponse.Unknown
				);
				return;
			}

		} catch (JSONException e) {
			Log.e("pexkit.disconnectMedia", "unknown error " + e);

			ConferenceClient.notifyResponse(
				client, connection, ServiceResponse.Unknown
			);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
		Log.e(
			"pexkit.disconnectMedia",
			"returned " + statusCode + " with body " + error + " exception " + throwable
		);

		ConferenceClient.notifyResponse(
			client, connection, ServiceResponse.Unknown
		);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
		Log.e(
			"pexkit.disconnectMedia",
			"returned " + statusCode + " with body " + response + " exception " + throwable
		);

		ConferenceClient.notifyResponse(
			client, connection, ServiceResponse.Unknown
		);
	}
}
