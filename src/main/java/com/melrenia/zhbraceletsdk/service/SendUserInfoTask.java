/*
 * When run, builds the user-info command from the service's six mode fields as they stand then,
 * and writes it.
 */
package com.melrenia.zhbraceletsdk.service;

class SendUserInfoTask implements Runnable {

	final BraceletService service;

	SendUserInfoTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.writeData(BraceletProtocol.buildUserInfoCommand(service.sportMode, service.sleepMode,
				service.heartMode, service.bloodMode, service.tempMode, service.stressMode));
	}
}
