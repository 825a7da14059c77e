/*
 * Runnable wrapper letting the service's sendTime call be scheduled as a task.
 */
package com.melrenia.zhbraceletsdk.service;

class SendTimeSyncTask implements Runnable {

	final BraceletService service;

	SendTimeSyncTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendTime();
	}
}
