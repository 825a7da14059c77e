/*
 * Formats a Date as year-month-day with 24-hour time, in the default locale and default time zone.
 */
package com.cynenix.micms.display;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
	}
}
