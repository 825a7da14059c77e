package org.webrtc;

/**
 * Stand-in for WebRTC's org.webrtc, which no registry serves for Android: a session description,
 * the SDP text that a video call offers.
 */
public class SessionDescription {
    public final String description;

    public SessionDescription(String description) {
        this.description = description;
    }
}
