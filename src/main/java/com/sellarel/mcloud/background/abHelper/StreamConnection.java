/*
 * Byte link that AbstractClientWorker opens with connect, where 0 means success, then uses through
 * its streams until close.
 */
package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.DeviceType;

import java.io.InputStream;
import java.io.OutputStream;

public interface StreamConnection {

	public InputStream getInputStream();

	public OutputStream getOutputStream();

	public int connect(DeviceType type, String addr);

	public int close();

}
