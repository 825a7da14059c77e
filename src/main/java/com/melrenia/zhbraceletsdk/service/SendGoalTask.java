/*
 * When run, reads the current step goal (0 if unset), builds the goal command and writes it.
 */
package com.melrenia.zhbraceletsdk.service;

class SendGoalTask implements Runnable {

	final BraceletService service;

	SendGoalTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.writeData(BraceletProtocol.buildGoalCommand(service.settings.getGoalSteps()));
	}
}
