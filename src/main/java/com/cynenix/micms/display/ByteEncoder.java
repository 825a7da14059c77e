/*
 * Concatenates byte arrays in argument order into one new array; passing no arrays gives an empty
 * array.
 */
package com.cynenix.micms.display;

import java.io.ByteArrayOutputStream;

public class ByteEncoder {
	/** The parts joined in order. */
	public static byte[] encode(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
