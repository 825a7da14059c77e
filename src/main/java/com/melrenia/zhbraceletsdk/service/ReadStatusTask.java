/*
 * Runnable wrapper letting the service's requestStatus call be scheduled as a task.
 */
package com.melrenia.zhbraceletsdk.service;

class ReadStatusTask implements Runnable {

	final BraceletService service;

	ReadStatusTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.requestStatus();
	}
}
