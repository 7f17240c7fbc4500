/*
 * A global debug flag, off by default, and an update-time label string.
 */
package com.belrero.cwt.common;

public class DEBUG {
    public static boolean DEBUG = false;
    public static String UPDATE_TIME = "更新时间：2014.9.5";
}
