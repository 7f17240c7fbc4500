// Stands in for the mapabc map SDK's MapController (com.mapabc.mapapi.map): moves and zooms the
// MapView stand-in at once (there is no animation).
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Answers the zoom level set (kept within 3..19). */
	public int setZoom(int level) {
		return mapView.setZoom(level);
	}

	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}
}
