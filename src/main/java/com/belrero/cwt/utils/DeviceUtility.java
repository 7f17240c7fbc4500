/*
 * Takes the size from the DisplayMetrics of the given context's resources, so it reflects that
 * context's current configuration.
 */
package com.belrero.cwt.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtility {

	/**
	 * The screen size in pixels: [0] width, [1] height.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
