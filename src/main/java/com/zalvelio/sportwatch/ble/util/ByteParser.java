package com.zalvelio.sportwatch.ble.util;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class ByteParser {

	/** The text of the first length bytes (fewer when the data is shorter), up to the first zero byte. */
	public static String readString(byte[] data, int length) {
		int end = 0;
		while (end < Math.min(length, data.length) && data[end] != 0) {
			end++;
		}
		return new String(data, 0, end, StandardCharsets.US_ASCII);
	}

	public static int toUnsigned(byte value) {
		return value & 0xFF;
	}

	/** The watch's file dates: "yyMMdd". */
	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("yyMMdd", Locale.US);
	}

	/** Two lower-case hex digits a byte. */
	public static String toHexString(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	public static void writeShort(byte[] data, short value, int offset) {
		ShortCodec.writeShort(data, value, offset);
	}

	/** The phone's time zone as minutes ahead of UTC. */
	public static int getTimeZoneValue() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}
}
