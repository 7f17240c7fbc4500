// Stands in for the Baidu map SDK's MKMapViewListener (com.baidu.mapapi.map). A map without tiles
// has no base-map POIs, moves or animations to report, so the MapView stand-in only keeps it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();
}
