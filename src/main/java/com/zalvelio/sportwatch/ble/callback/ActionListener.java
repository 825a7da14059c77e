package com.zalvelio.sportwatch.ble.callback;

/**
 * The course of an action, on the main thread: its start, its progress in percent, and its end.
 */
public interface ActionListener {
	void onStart();

	void onProgress(int progress);

	void onEnd(boolean success);
}
