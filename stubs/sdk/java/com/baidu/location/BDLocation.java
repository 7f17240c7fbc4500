// Stands in for the Baidu location SDK's BDLocation (com.baidu.location): one fix, in degrees
// (bd09ll), with its accuracy radius in metres.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** Heading in degrees; the stand-in does not move. */
	public float getDerect() {
		return 0f;
	}
}
