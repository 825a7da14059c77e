package com.zalvelio.sportwatch.ble.util;

/**
 * Two-byte values in the watch's frames, high byte first.
 */
public final class ShortCodec {

	public static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF);
	}

	public static void writeShort(byte[] data, short value, int offset) {
		data[offset] = (byte) (value >> 8);
		data[offset + 1] = (byte) value;
	}
}
