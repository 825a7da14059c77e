package com.cynenix.micms.display;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte and sample conversions. Samples are the patch's 12-bit counts around zero; the gain is
 * its microvolts per count (2.6564).
 */
public class ByteUtils {
	private static final double GAIN = 2.6564;
	// a trace shows at most 5 mV either way
	private static final double LIMIT_MICROVOLTS = 5000;

	/** Big-endian. */
	public static int bytesToInt(byte[] bytes) {
		return convert(bytes);
	}

	/** Big-endian, four bytes. */
	public static byte[] intToBytes(int value) {
		return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	/** The bytes as one unsigned big-endian number. */
	public static int convert(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	/** Samples to gather before a trace is drawn: one big square (5 mm) of paper at this speed (mm/s). */
	public static int rateToCount(float displayRate) {
		return (int) (5 * 128 / displayRate);
	}

	/** A copy of the samples, limited to what a trace shows. */
	public static List<Short> scaleSamples(List<Short> samples) {
		List<Short> scaled = new ArrayList<Short>();
		for (short value : toShortArray(samples, GAIN)) {
			scaled.add(value);
		}
		return scaled;
	}

	public static short[] toShortArray(List<Short> samples) {
		short[] values = new short[samples.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = samples.get(i);
		}
		return values;
	}

	public static short[] toShortArray(List<Short> samples, double gain) {
		short[] values = toShortArray(samples);
		scale(values, gain);
		return values;
	}

	/** Limits the samples in place to the ±5 mV a trace shows, so drawing them again changes nothing. */
	public static void scale(short[] samples, double gain) {
		int limit = (int) (LIMIT_MICROVOLTS / gain);
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) Math.max(-limit, Math.min(limit, samples[i]));
		}
	}
}
