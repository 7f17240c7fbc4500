/*
 * Two independent helpers: one shrinks a bitmap into a Base64 JPEG under a size limit, the other
 * shows an update dialog that opens a URL.
 */
package com.belrero.cwt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppUtils {

	/**
	 * The bitmap as JPEG in Base64 (NO_WRAP), its quality lowered step by step until the JPEG is
	 * at most maxKb kilobytes (or the lowest step is reached). Null for a null bitmap.
	 */
	public static String compressImageInBase64(Bitmap bitmap, long maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer division floors the kilobytes: with maxKb 100, a 102,399-byte JPEG counts as 99
		// KB and passes. Quality steps through 100, 90, …, 10, at most ten compressions, and the
		// last result is returned even if it is still too big; a negative maxKb always runs down
		// to quality 10.
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			// reset empties the stream so each pass measures only the new JPEG, not the sum of all
			// attempts.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Offers the new version: a dialog with upgradeInfo (a default text when null) whose 立即更新
	 * opens url in the browser.
	 */
	public static void update(final Context context, final String url, String upgradeInfo) {
		// An empty string falls back to the default text too.
		String message = upgradeInfo == null || upgradeInfo.length() == 0 ? "发现新版本，是否立即更新？" : upgradeInfo;
		// context must be an Activity: an AlertDialog needs an activity window, and starting an
		// activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		new AlertDialog.Builder(context).setTitle("版本更新提示").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// If no installed app handles the parsed URI, startActivity throws
						// ActivityNotFoundException.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
