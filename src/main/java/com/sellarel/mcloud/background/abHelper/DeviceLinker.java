/*
 * Device-level operations: start or stop a service with a Context, connect or disconnect a device
 * by type and MAC address, cancel, and check support.
 */
package com.sellarel.mcloud.background.abHelper;

import android.content.Context;

import com.sellarel.mcloud.background.DeviceType;

public interface DeviceLinker {

	public int startService(Context context);

	public int stopService(Context context);

	public int connectDevice(DeviceType type, String macAddress);

	public int disconnectDevice(DeviceType type, String macAddress);

	public int cancel();

	public boolean isSupported(String macAddress);
}
