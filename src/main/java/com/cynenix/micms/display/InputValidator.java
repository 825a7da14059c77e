/*
 * Checks whether a string is null or empty, and whether it holds only characters that trim
 * removes.
 */
package com.cynenix.micms.display;

public class InputValidator {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Empty or only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
