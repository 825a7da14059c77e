/*
 * Posted by SyncTask.notifyStart to call the listener's onStart, if a listener is set.
 */
package com.zalvelio.sportwatch.ble.action;

final class StartNotifier implements Runnable {
	final SyncTask action;
	
	StartNotifier(SyncTask action) {
		this.action = action;
	}
	
	@Override
	public final void run() {
		if (action.listener != null)
			action.listener.onStart();
	}
}
