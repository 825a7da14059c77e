package com.selbenex.pexkit;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

import java.net.URI;
import java.util.UUID;

/**
 * Stand-in for the core of the PexKit video-call SDK (com.selbenex.pexkit), which the repo lacks
 * and no registry serves: a client of one conference room, named by its alias. There is no
 * conference host here: each step of the call answers its callback on the main thread, Ok when it
 * comes in order (connect, request a token, escalate media; then disconnect media, release the
 * token) and Unknown otherwise, and no media flows; {@link #participantLeft} is the host's event
 * that another participant left. The repo's request runnables and handlers (AckRunnable,
 * EscalateRunnable, ...) belong to a real host's REST flow and are not reached.
 */
public class ConferenceClient {
    /**
     * The HTTP client of a real host's REST flow; the stand-in makes no requests, so none is made.
     */
    static AsyncHttpClient httpClient;

    private final URI alias;
    String conferenceId;
    ServiceResponseCallback callback;
    Call currentCall;
    /**
     * The video of the call, from escalateMedia on.
     */
    public VideoRenderers renderers;
    private ConferenceEventListener eventListener;
    private boolean connected;
    private boolean listening;
    private boolean muted;
    private String token;
    private String participantId;

    public ConferenceClient(String displayName, URI alias, String pin) {
        this.alias = alias;
        this.conferenceId = alias.getSchemeSpecificPart();
    }

    static void notifyResponse(ConferenceClient client, final ServiceResponseCallback callback, final ServiceResponse response) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response));
        }
    }

    /**
     * The host created the call: it is acknowledged next.
     */
    static void handleEscalation(ConferenceClient client, JSONObject result) {
        client.currentCall = new Call(result.optString("call_uuid"));
        new AckRunnable(client).run();
    }

    String getBaseUrl() {
        return "https://" + alias.getHost() + "/api/client/v2";
    }

    String getParticipantId() {
        return participantId;
    }

    String getToken() {
        return token;
    }

    void prepareRequest() {
    }

    void onCallSetupFailed() {
        currentCall = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void connect(ServiceResponseCallback callback) {
        connected = true;
        notifyResponse(this, callback, ServiceResponse.Ok);
    }

    public void requestToken(ServiceResponseCallback callback) {
        if (!connected) {
            notifyResponse(this, callback, ServiceResponse.Unknown);
            return;
        }
        token = UUID.randomUUID().toString();
        participantId = UUID.randomUUID().toString();
        notifyResponse(this, callback, ServiceResponse.Ok);
    }

    public void escalateMedia(VideoRenderers renderers, ServiceResponseCallback callback) {
        this.callback = callback;
        if (token == null || renderers == null) {
            onCallSetupFailed();
            notifyResponse(this, callback, ServiceResponse.Unknown);
            return;
        }
        this.renderers = renderers;
        currentCall = new Call(UUID.randomUUID().toString());
        notifyResponse(this, callback, ServiceResponse.Ok);
    }

    /**
     * From now on the conference's events (see {@link #participantLeft}) reach the listener.
     */
    public void listenForEvents() {
        listening = true;
    }

    /**
     * The host's event that another participant left: the listener hears it on the main thread,
     * once this connected client listens for events; false otherwise.
     */
    public boolean participantLeft(Participant participant) {
        if (!listening || !connected || eventListener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> eventListener.onParticipantLeft(participant));
        return true;
    }

    public void setConferenceEventListener(ConferenceEventListener listener) {
        this.eventListener = listener;
    }

    public void disconnectMedia(ServiceResponseCallback callback) {
        if (currentCall == null) {
            notifyResponse(this, callback, ServiceResponse.Unknown);
            return;
        }
        currentCall = null;
        renderers = null;
        notifyResponse(this, callback, ServiceResponse.Ok);
    }

    public void releaseToken(ServiceResponseCallback callback) {
        if (token == null) {
            notifyResponse(this, callback, ServiceResponse.Unknown);
            return;
        }
        token = null;
        connected = false;
        notifyResponse(this, callback, ServiceResponse.Ok);
    }

    /**
     * A call of this client in the conference.
     */
    static class Call {
        private final String id;

        Call(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }
}
