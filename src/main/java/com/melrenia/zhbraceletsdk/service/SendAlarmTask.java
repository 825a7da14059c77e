/*
 * Runnable wrapper letting the service's sendSettings call be scheduled as a task.
 */
package com.melrenia.zhbraceletsdk.service;

class SendAlarmTask implements Runnable {

	final BraceletService service;

	SendAlarmTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendSettings();
	}
}
