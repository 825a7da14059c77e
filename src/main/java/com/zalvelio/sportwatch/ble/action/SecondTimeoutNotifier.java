/*
 * Posted by failWithTimeout to report the timeout to the callback, if one is set, as code -1 with
 * null.
 */
package com.zalvelio.sportwatch.ble.action;

final class SecondTimeoutNotifier implements Runnable {
	final SyncTask action;
	
	SecondTimeoutNotifier(SyncTask action) {
		this.action = action;
	}
	
	@Override
	public final void run() {
		if (action.callback != null) {
			action.callback.onCallback(-1, null);
		}
	}
}
