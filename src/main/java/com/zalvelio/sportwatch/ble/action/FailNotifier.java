/*
 * Posted by notifyFail to report failure to the callback, if one is set, as code -1 with no
 * result.
 */
package com.zalvelio.sportwatch.ble.action;

final class FailNotifier implements Runnable {
	final SyncTask action;
	
	FailNotifier(SyncTask action) {
		this.action = action;
	}
	
	@Override
	public final void run() {
		if (action.callback != null) {
			action.callback.onCallback(-1, null);
		}
	}
}
