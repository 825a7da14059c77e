package com.zalvelio.sportwatch.ble.callback;

/**
 * The result of an action, on the main thread: code 0 with the result, or -1 with null when it failed or timed
 * out.
 */
public interface ActionCallback<T> {
	void onCallback(int code, T result);
}
