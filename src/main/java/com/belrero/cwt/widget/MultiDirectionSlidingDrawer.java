/*
 * Adds no behavior to SlidingDrawer; it only provides the two-argument constructor that layout
 * inflation calls. With no (Context) constructor it can only be created from XML or with an
 * AttributeSet, and the framework class throws at construction when the handle or content
 * attribute is missing.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * A drawer whose content slides over the handle's side. It is the framework SlidingDrawer, so a
 * layout configures it with the public framework attributes, for example:
 * <pre>
 * &lt;com.belrero.cwt.widget.MultiDirectionSlidingDrawer android:id="@+id/drawer"
 *     android:layout_width="match_parent" android:layout_height="wrap_content"
 *     android:handle="@+id/drawer_handle" android:content="@+id/violation_spots_item"&gt;
 *     &lt;ImageView android:id="@id/drawer_handle" .../&gt;
 *     &lt;ListView android:id="@id/violation_spots_item" .../&gt;
 * &lt;/com.belrero.cwt.widget.MultiDirectionSlidingDrawer&gt;
 * </pre>
 * Both attributes are required and must name direct children. The default orientation is
 * vertical (handle on top, content below). Its height must not be unspecified (e.g. directly in a
 * ScrollView).
 */
public class MultiDirectionSlidingDrawer extends SlidingDrawer {

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
