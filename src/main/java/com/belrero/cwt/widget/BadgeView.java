/*
 * A TextView created hidden and holding its target only by reference; making it visible and
 * placing it in a layout is left to the caller.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small badge text for a target view. It starts hidden and is not added to any layout; the
 * target's place in its parent is left as it is.
 */
public class BadgeView extends TextView {
	private View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setVisibility(View.GONE);
	}
}
