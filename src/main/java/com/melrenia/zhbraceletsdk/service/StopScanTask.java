/*
 * Stops the LE scan; stopLeScan needs the same callback object that started it.
 */
package com.melrenia.zhbraceletsdk.service;

class StopScanTask implements Runnable {

	final BraceletService service;

	StopScanTask(final BraceletService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.bluetoothAdapter.stopLeScan(service.scanCallback);
	}
}
