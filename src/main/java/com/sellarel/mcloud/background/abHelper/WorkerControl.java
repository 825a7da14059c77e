/*
 * Control surface of AbstractClientWorker: init and uninit bracket a session, the post methods
 * queue commands, and cancelRelay forwards a cancel.
 */
package com.sellarel.mcloud.background.abHelper;

import java.util.HashMap;

public interface WorkerControl {
	public int cancelRelay(int packetType);

	public int init(String pwd, int delay);

	public int uninit();

	public int postCommand(int command, HashMap<String, Object> extras);

	public int postCommandLogged(int command, HashMap<String, Object> extras);

}
