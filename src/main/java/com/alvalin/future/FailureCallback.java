package com.alvalin.future;

/**
 * Receives the error of a rejected future.
 */
public interface FailureCallback {
	void onFail(Throwable error);
}
