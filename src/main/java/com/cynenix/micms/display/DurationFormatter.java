package com.cynenix.micms.display;

import java.util.Locale;

public class DurationFormatter {
	/** Seconds as HH:mm:ss. */
	public static String format(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Seconds as mm:ss, the minutes not wrapping at the hour. */
	public static String formatSeconds(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
