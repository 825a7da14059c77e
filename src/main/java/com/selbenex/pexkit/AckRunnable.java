/*
 * Builds the ack URL for the current call from the conference's base URL, conference id,
 * participant id and call id. It then POSTs to that URL with the conference token in a "token"
 * header, and AckResponseHandler handles the reply.
 */
package com.selbenex.pexkit;

import android.util.Log;

class AckRunnable implements Runnable {
	final ConferenceClient conference;

	AckRunnable(ConferenceClient conference) {
		this.conference = conference;
	}

	@Override
	public void run() {
		String url = String.format (
			"%s/conferences/%s/participants/%s/calls/%s/ack",
			conference.getBaseUrl(),
			conference.conferenceId,
			conference.getParticipantId(),
			conference.currentCall.getId()
		);

		// An exception while preparing or sending the request is reported like a failed reply:
		// call setup is marked failed and Unknown goes to the callback.
		try {
			ConferenceClient.httpClient.addHeader("token", conference.getToken());
			conference.prepareRequest();
			ConferenceClient.httpClient.post(url, new AckResponseHandler(this));
		} catch (Exception e) {
			Log.e("pexkit.ackCall", "failed to ack " + e);

			conference.onCallSetupFailed();
			ConferenceClient.notifyResponse(
				conference, conference.callback, ServiceResponse.Unknown
			);
		}
	}
}
