// Stands in for the mapabc map SDK's MyLocationOverlay (com.mapabc.mapapi.map). Its position comes
// from the Baidu LocationClient stand-in (a fix every second while enabled), so both maps show the
// same mock position.
package com.mapabc.mapapi.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mapabc.mapapi.core.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private final LocationClient client;
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, final MapView mapView) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(1000);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				myLocation = new GeoPoint((int) Math.round(location.getLatitude() * 1e6),
						(int) Math.round(location.getLongitude() * 1e6));
				mapView.invalidate();
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
	}

	public boolean enableMyLocation() {
		client.start();
		return true;
	}

	public void disableMyLocation() {
		client.stop();
	}

	/** null until the first fix. */
	public GeoPoint getMyLocation() {
		return myLocation;
	}
}
