/*
 * GridView subclass adding no behaviour; its only constructor takes an AttributeSet, as layout
 * inflation requires.
 */
package com.belrero.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for the pull-to-refresh grids; it behaves as a plain GridView.
 */
public class PullToRefreshGridView extends GridView {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
