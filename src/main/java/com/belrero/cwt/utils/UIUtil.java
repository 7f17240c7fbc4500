/*
 * Two view-sizing helpers: a dip-to-pixel conversion, and a ListView height set by measuring every
 * row through the adapter.
 */
package com.belrero.cwt.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtil {

	/**
	 * dip to pixels at the screen's density, rounded (40 at density 3 gives 120).
	 */
	public static int dip2pixel(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 15 dip at
		// density 1.5 gives 22.5 + 0.5 = 23.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so a ListView inside a ScrollView
	 * shows every row. Does nothing while the list has no adapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED in both directions, so each row takes its natural size;
			// every row is inflated once here, so the cost grows with the count.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 40 px rows with a 2 px divider give 120 + 2×2 =
		// 124, and an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
