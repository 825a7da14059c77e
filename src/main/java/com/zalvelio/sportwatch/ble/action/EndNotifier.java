/*
 * Posted by SyncTask.notifyEnd to tell the action's listener, if one is set, whether the action
 * ended in success.
 */
package com.zalvelio.sportwatch.ble.action;

final class EndNotifier implements Runnable {
	final SyncTask action;
	final boolean success;
	
	EndNotifier(SyncTask action, boolean success) {
		this.action = action;
		this.success = success;
	}
	
	@Override
	public final void run() {
		if (action.listener != null) {
			action.listener.onEnd(success);
		}
	}
}
