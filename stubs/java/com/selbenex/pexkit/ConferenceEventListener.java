package com.selbenex.pexkit;

/**
 * Part of the stand-in for the PexKit video-call core (com.selbenex.pexkit), whose core classes the
 * repo lacks: told what happens in the conference. Each event does nothing unless overridden.
 */
public abstract class ConferenceEventListener {
    public void onParticipantLeft(Participant participant) {
    }
}
