// Stands in for the Baidu map SDK's MapController (com.baidu.mapapi.map): moves and zooms the
// MapView stand-in at once (there is no animation).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Answers the zoom level set (kept within 3..19). */
	public int setZoom(int level) {
		mapView.setZoom(level);
		return mapView.zoom();
	}

	/** Whether taps reach the overlays. */
	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	public boolean zoomIn() {
		return mapView.setZoom(mapView.zoom() + 1);
	}

	public boolean zoomOut() {
		return mapView.setZoom(mapView.zoom() - 1);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}
}
