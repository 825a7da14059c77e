/*
 * Posted by SyncTask.notifyProgress to pass one new progress value to the listener, if one is set.
 */
package com.zalvelio.sportwatch.ble.action;

final class ProgressNotifier implements Runnable {
	final SyncTask action;
	final int progress;
	
	ProgressNotifier(SyncTask action, int data) {
		this.action = action;
		this.progress = data;
	}
	
	@Override
	public final void run() {
		if (action.listener != null) {
			action.listener.onProgress(progress);
		}
	}
}
