/*
 * Handles the JSON reply to the call acknowledgement POST that AckRunnable sends, and turns it
 * into one ServiceResponse for the conference's callback. A reply whose "status" is "success"
 * reports Ok. Any other status, a JSON error or an HTTP failure first calls onCallSetupFailed on
 * the conference and then reports Unknown.
 */
package com.selbenex.pexkit;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AckResponseHandler extends JsonHttpResponseHandler {
	/**
	 * The runnable that sent the request. Its conference field gives both the client to mark as
	 * failed and the callback to notify.
	 */
	final AckRunnable call;

	AckResponseHandler(AckRunnable call) {
		super();
		this.call = call;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {

			// A missing "status" key makes get throw JSONException, which the catch below reports
			// as Unknown.
			String status = (String) response.get("status");
			if (status.equals("success")) {
				ConferenceClient.notifyResponse(
					call.conference, call.conference.callback, ServiceResponse.Ok
				);
			} else {
				Log.e("pexkit.ackCall", "unknown error");

				call.conference.onCallSetupFailed();
				ConferenceClient.notifyResponse(
					call.conference, call.conference.callback, ServiceResponse.Unknown
				);
				return;
			}
		} catch (JSONException e) {
			Log.e("pexkit.ackCall", "unknown error " + e);

			call.conference.onCallSetupFailed();
			ConferenceClient.notifyResponse(
				call.conference, call.conference.callback, ServiceResponse.Unknown
			);
		}
	}

	@Override
	public void onFailure(
		int statusCode,
		Header[] headers,
		Throwable throwable,
		JSONObject errorResponse
	) {
		// Loopj calls this overload when the error body parses as a JSON object, and the String
		// overload below otherwise. Both take the same failure path.
		Log.e("pexkit.ackCall", "returned " + statusCode
			  + " with body " + errorResponse
			  + " exception " + throwable);

		call.conference.onCallSetupFailed();
		ConferenceClient.notifyResponse(
			call.conference, call.conference.callback, ServiceResponse.Unknown
		);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable e) {
		Log.e("pexkit.ackCall", "returned " + statusCode
			  + " with body " + body
			  + " exception " + e);

		call.conference.onCallSetupFailed();
		ConferenceClient.notifyResponse(
			call.conference, call.conference.callback, ServiceResponse.Unknown
		);
	}
}
