/*
 * Declares no database code; it only nests an empty CarMDL class.
 */
package com.belrero.cwt.sqlite;

/**
 * Only its nested CarMDL type is used (ActivityMyCar's unused source list); no car table is kept.
 */
public class CarSqliteHelper {

	public static class CarMDL {
	}
}
