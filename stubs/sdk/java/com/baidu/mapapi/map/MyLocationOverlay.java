// Stands in for the Baidu map SDK's MyLocationOverlay (com.baidu.mapapi.map): keeps the position
// it is given; there is nothing to draw it on.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getMyLocation() {
		return data;
	}

	/** There is no compass to show. */
	public void enableCompass() {
	}
}
