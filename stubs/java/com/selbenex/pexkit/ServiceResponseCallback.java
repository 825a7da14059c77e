package com.selbenex.pexkit;

/**
 * Part of the stand-in for the PexKit video-call core (com.selbenex.pexkit), whose core classes the
 * repo lacks: told how a request to the conference host ended.
 */
public abstract class ServiceResponseCallback {
    public abstract void onResponse(ServiceResponse response);
}
