/*
 * ListView subclass adding no behaviour; its only constructor takes an AttributeSet, as layout
 * inflation requires.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for the pull-to-refresh lists; it behaves as a plain ListView.
 */
public class PullToRefreshListView extends ListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
