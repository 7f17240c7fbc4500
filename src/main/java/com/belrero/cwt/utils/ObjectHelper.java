/*
 * Formats a date as zero-padded text; Locale.US keeps the digits ASCII whatever the device locale.
 */
package com.belrero.cwt.utils;

import java.util.Locale;

public class ObjectHelper {

	/**
	 * yyyy-MM-dd from a DatePicker's values; month is zero-based as DatePicker gives it
	 * (2013, 0, 5 gives "2013-01-05").
	 */
	public static String FormatDateString(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}
}
