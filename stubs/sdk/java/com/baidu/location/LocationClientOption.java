// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location). Of its
// settings only the scan span changes what the LocationClient stand-in does.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}

	/** Milliseconds between fixes; below 1000 there is one fix per start or requestLocation. */
	public void setScanSpan(int millis) {
		scanSpan = millis;
	}
}
