package com.alvalin.future;

/**
 * Runs once a promise is settled, either way, after its success or failure callbacks.
 */
public interface FinishCallback {
	void onFinished();
}
