/*
 * Bridges the SDK's callbacks into DeviceManager, reading and writing its package-private fields
 * directly. Connection changes go to each non-null registered listener and then update the
 * manager's disconnected flag. Results are handed to the manager, which matches them to the
 * pending request.
 */
package sdk.impl;

import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.listener.ConnectionStateListener;
import app.sleep.listener.Device;
import app.sleep.listener.DeviceCallback;
import app.sleep.util.SdkLogger;

class ConnectionCallbackAdapter implements DeviceCallback {

	final DeviceManager manager;

	ConnectionCallbackAdapter(DeviceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConnectionStateChange(Device device, CONNECTION_STATE state) {
		SdkLogger.log(DeviceManager.TAG + " onStateChange state:" + state);
		for (ConnectionStateListener listener : manager.listeners) {
			if (listener != null) {
				listener.onConnectionStateChange(device, state);
			}
		}

		// A disconnect while a login is pending fails that login with status 3. A connect that
		// follows a disconnect clears the flag and resends the stored mac and channel.
		if (state == CONNECTION_STATE.DISCONNECT) {
			manager.disconnected = true;
			if (manager.callbacks.containsKey((short) 1000)) {//正在登录时断开连接
				manager.completeRequest((short) 1000, 3, null);
			}
		} else if (state == CONNECTION_STATE.CONNECTED && manager.disconnected) {
			manager.disconnected = false;
			manager.sdk.setUserConfig(manager.mac, manager.channel);
		}
	}

	@Override
	public void onResultCallback(CallbackData result) {
		SdkLogger.log(DeviceManager.TAG + " onDataCallback " + result);
		// A type-1000 result marks the link disconnected, so the next CONNECTED event resends the
		// user config.
		if (result.getType() == 1000) {
			manager.disconnected = true;
		}
		manager.dispatchResult(result);
	}
}
