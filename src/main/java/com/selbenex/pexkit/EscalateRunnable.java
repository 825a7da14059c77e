/*
 * Creates a WebRTC call for the participant. It POSTs a JSON body with call_type "WEBRTC" and the
 * local SDP text to the participant's calls URL, after setting the token header on the shared
 * static client. EscalateMediaHandler handles the reply. Any exception while building or sending
 * the request fails call setup and reports Unknown.
 */
package com.selbenex.pexkit;

import android.util.Log;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

class EscalateRunnable implements Runnable {
	final ConferenceClient client;
	final SessionDescription sdp;
	/**
	 * Read only for its context, which post takes as its first argument.
	 */
	final VideoRenderers request;

	EscalateRunnable(
		ConferenceClient client,
		SessionDescription sdp,
		VideoRenderers request
	) {
		this.client = client;
		this.sdp = sdp;
		this.request = request;
	}

	@Override
	public void run() {
		String url = String.format(
			"%s/conferences/%s/participants/%s/calls",
			client.getBaseUrl(),
			client.conferenceId,
			client.getParticipantId()
		);

		try {
			JSONObject body = new JSONObject();

			body.put("call_type", "WEBRTC");
			body.put("sdp", sdp.description);

			// Carries the JSON text. Its content type is passed separately to post as
			// "application/json".
			StringEntity httpEntity = new StringEntity(body.toString());

			ConferenceClient.httpClient.addHeader("token", client.getToken());
			client.prepareRequest();

			ConferenceClient.httpClient.post (
				request.getContext(),
				url,
				httpEntity,
				"application/json",
				new EscalateMediaHandler(this)
			);
		} catch (Exception e) {

			Log.e("pexkit.Conference", "failed to escalate " + e);
			client.onCallSetupFailed();
			ConferenceClient.notifyResponse(
				client,
				client.callback,
				ServiceResponse.Unknown
			);
		}
	}
}
