/*
 * Timer job from SyncTask.finishLoop: five seconds later, it releases the transport if the action
 * is still not complete.
 */
package com.zalvelio.sportwatch.ble.action;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	final SyncTask action;
	
	TimeoutTask(SyncTask action) {
		this.action = action;
	}
	
	@Override
	public final void run() {
		if (!action.complete) {
			action.transport.finishAction();
		}
	}
}
