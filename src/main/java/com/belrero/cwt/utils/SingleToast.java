/*
 * Keeps the last Toast in a static field so the next call can cancel it; it is built from the
 * application context, so the field never holds an Activity.
 */
package com.belrero.cwt.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing instead of queueing behind it.
 */
public class SingleToast {
	private static Toast toast;

	public static void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
