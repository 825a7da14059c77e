/*
 * Sends messages to Android's log at debug, info, warning or error priority, all under one tag so
 * they can be filtered together.
 */
package com.zalvelio.sportwatch.ble.util;

import android.util.Log;

public final class Logger {
	private static final String TAG = "sportwatch";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
