/*
 * Both checks use matches(), so the whole string must fit: spaces, a leading +86 or extra digits
 * fail, and null gives false.
 */
package com.belrero.cwt.utils;

import java.util.regex.Pattern;

public class RegExpValidator {
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	/**
	 * The local part must not start with 0, so 0771-0551234 fails.
	 */
	private static final Pattern TELEPHONE = Pattern.compile("(0\\d{2,3}-?)?[1-9]\\d{6,7}");

	/**
	 * A mainland mobile number: 11 digits starting with 1, e.g. 13800138000.
	 */
	public static boolean IsMobilephone(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * A landline number of 7 or 8 digits, optionally after an area code (0 and 2–3 digits) and a
	 * hyphen, e.g. 0771-5551234, 07715551234 or 5551234.
	 */
	public static boolean IsTelephone(String str) {
		return str != null && TELEPHONE.matcher(str).matches();
	}
}
