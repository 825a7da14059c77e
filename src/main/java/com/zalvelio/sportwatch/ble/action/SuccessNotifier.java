/*
 * Posted by notifySuccess to hand the result to the callback, if one is set, with code 0.
 */
package com.zalvelio.sportwatch.ble.action;

final class SuccessNotifier implements Runnable {
	final SyncTask action;
	final Object result;

	SuccessNotifier(SyncTask action, Object data) {
		this.action = action;
		this.result = data;
	}

	@Override
	public final void run() {
		if (action.callback != null)
			this.action.callback.onCallback(0, result);
	}
}
