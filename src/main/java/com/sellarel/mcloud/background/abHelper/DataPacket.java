/*
 * Mutable holder for a byte payload with offset, length, channel and status.
 */
package com.sellarel.mcloud.background.abHelper;

public class DataPacket {
	public int channelIndex = -1;
	public int status = 0;
	public byte[] payload = null;
	public int length = 0;
	public int offset = 0;
}
