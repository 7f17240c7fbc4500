package com.belrero.cwt.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog helpers this package's callers use; com.belrero.util.DialogHelper holds the
 * implementation and the dialog state.
 */
public class DialogHelper {

	public static void showProgressDialog(Context context, String msg) {
		com.belrero.util.DialogHelper.showProgressDialog(context, msg);
	}

	public static void closeProgressDialog() {
		com.belrero.util.DialogHelper.closeProgressDialog();
	}

	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		com.belrero.util.DialogHelper.showComfrimDialog(context, title, msg, ok, cancel);
	}
}
