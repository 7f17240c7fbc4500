/*
 * Shows and closes the app's progress dialogs, and shows confirm dialogs and short toasts. Each
 * show method first closes the dialog of its own kind, held in a static field, so a new call never
 * leaves an earlier dialog on screen that no field points to. Both close methods go through
 * dismiss, which hides a showing dialog, swallows the error raised when its window is already
 * gone, and always clears the field.
 */
package com.belrero.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Dialog and toast helpers. Each kind of progress dialog is kept in its own static field, so it is
 * closed by the matching close method of this class; closing is safe when nothing is shown.
 */
public class DialogHelper {
	private static ProgressDialog progressDialog;
	private static ProgressDialog iosProgressDialog;

	/**
	 * A plain progress dialog with msg; Back cancels it.
	 */
	public static void showProgressDialog(Context context, String msg) {
		// Closing first matters: otherwise the field would be overwritten and the earlier dialog
		// could never be closed through this class.
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		// dismiss always returns null, so the field is cleared even when the dialog was already
		// hidden or was never shown.
		progressDialog = dismiss(progressDialog);
	}

	/**
	 * A spinner without title showing msg (may be ""). The callers pass (false, true): not closed
	 * by a touch outside it, closed by Back.
	 */
	public static void showIOSProgressDialog(String msg, Context context, boolean cancelOnTouchOutside, boolean cancelable) {
		// Same close-before-show step as the plain dialog, applied to this dialog's own field, so
		// the two kinds never close each other.
		closeIOSProgressDialog();
		iosProgressDialog = new ProgressDialog(context);
		iosProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		iosProgressDialog.setMessage(msg);
		iosProgressDialog.setCancelable(cancelable);
		iosProgressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		iosProgressDialog.show();
	}

	public static void closeIOSProgressDialog() {
		iosProgressDialog = dismiss(iosProgressDialog);
	}

	/**
	 * A two-button dialog: 确定 runs ok, 取消 runs cancel. The listeners dismiss it themselves.
	 */
	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// No reference is kept, so neither close method can reach this dialog; only its buttons or
		// Back close it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	public static void showTost(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns null in every case, so a caller can assign the result back to its own field in one
	 * step.
	 */
	private static ProgressDialog dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// Its activity's window is already gone.
			}
		}
		return null;
	}
}
