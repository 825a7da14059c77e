/*
 * Handles the reply to the WebRTC call-creation POST that EscalateRunnable sends. On "success" the
 * "result" object goes to ConferenceClient.handleEscalation, and this class sends no response
 * itself. Every other outcome, whether another status, a missing key or an HTTP failure, marks
 * call setup failed on the client and reports Unknown to the client's callback.
 */
package com.selbenex.pexkit;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class EscalateMediaHandler extends JsonHttpResponseHandler {
    /**
     * Supplies the client whose setup state and callback every path uses.
     */
    final EscalateRunnable escalation;

    EscalateMediaHandler(EscalateRunnable callback) {
        super();
        this.escalation = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String status = (String) response.get("status");
            if (status.equals("success")) {
                // "result" is read only after the status check. A success reply that lacks it
                // throws JSONException, which is reported as Unknown like any other failure.
                JSONObject result = (JSONObject) response.get("result");

                Log.i("pexkit.escalateMedia", "succeeded");

                ConferenceClient.handleEscalation(escalation.client, result);
            } else {
                Log.e("pexkit.escalateMedia", "unknown error");
                escalation.client.onCallSetupFailed();
                ConferenceClient.notifyResponse(
                    escalation.client,
                    escalation.client.callback,
                    ServiceResponse.Unknown
                );
            }

        } catch (JSONException e) {
            Log.e("pexkit.escalateMedia", "unknown error " + e);
            escalation.client.onCallSetupFailed();
            ConferenceClient.notifyResponse(
                escalation.client,
                escalation.client.callback,
                ServiceResponse.Unknown
            );
        }
    }

    @Override
    public void onFailure(
        int statusCode,
        Header[] headers,
        Throwable throwable,
        JSONObject error
    ) {
        Log.e(
            "pexkit.escalateMedia",
            "returned " + statusCode
                + " with body " + error
                + " exception " + throwable
        );

        escalation.client.onCallSetupFailed();
        ConferenceClient.notifyResponse(
            escalation.client,
            escalation.client.callback,
            ServiceResponse.Unknown
        );
    }

    @Override
    public void onFailure(
        int statusCode,
        Header[] headers,
        String response,
        Throwable throwable
    ) {
        Log.e(
            "pexkit.escalateMedia",
            "returned " + statusCode
                + " with body " + response
                + " exception " + throwable
        );

        escalation.client.onCallSetupFailed();
        ConferenceClient.notifyResponse(
            escalation.client,
            escalation.client.callback,
            ServiceResponse.Unknown
        );
    }
}
