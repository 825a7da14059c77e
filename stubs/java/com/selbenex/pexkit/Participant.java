package com.selbenex.pexkit;

/**
 * Part of the stand-in for the PexKit video-call core (com.selbenex.pexkit), whose core classes the
 * repo lacks: another participant of the conference.
 */
public class Participant {
}
