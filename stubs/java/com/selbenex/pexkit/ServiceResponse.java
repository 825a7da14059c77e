package com.selbenex.pexkit;

/**
 * Part of the stand-in for the PexKit video-call core (com.selbenex.pexkit), whose core classes the
 * repo lacks: how a request to the conference host ended.
 */
public enum ServiceResponse {
    Ok, Unknown
}
