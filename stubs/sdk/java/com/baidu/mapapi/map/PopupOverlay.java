// Stands in for the Baidu map SDK's PopupOverlay (com.baidu.mapapi.map): shows a view as a bubble
// on the MapView, its bottom centre yOffset pixels above the point.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private View shown;

	/**
	 * The listener is dropped in this stub, so a tap on the bubble never reaches onClickedPopup,
	 * which the SDK calls when a popup is clicked.
	 */
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mapView.addView(view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, point, 0, -yOffset,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		shown = view;
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
