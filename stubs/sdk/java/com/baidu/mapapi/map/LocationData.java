// Stands in for the Baidu map SDK's LocationData (com.baidu.mapapi.map): the data of the
// my-location layer.
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	/** Accuracy radius in metres; 0 hides the circle. */
	public float accuracy;
	public float direction;
}
