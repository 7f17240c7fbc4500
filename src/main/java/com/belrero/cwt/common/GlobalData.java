/*
 * Holds one process-wide mutable flag, PAY_CUSTOMER, starting true.
 */
package com.belrero.cwt.common;

public class GlobalData {

	public static boolean PAY_CUSTOMER = true;
}
