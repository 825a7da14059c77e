/*
 * Contract for one watch command: it is given a transport and reply frames, builds its request,
 * runs when executed and handles timeouts.
 */
package com.zalvelio.sportwatch.ble.action;

import com.zalvelio.sportwatch.ble.GattConnection;

public interface BleAction<T> extends Runnable {
	
	int getType();
	void setTransport(GattConnection transport);
	void addData(byte[] data);
	byte[] buildRequest();
	void execute();
	boolean checkHeader(byte[] data);
	boolean keepLooping();
	void onSecondTimeout();
	void notifyStart();
	void failWithTimeout();
}
