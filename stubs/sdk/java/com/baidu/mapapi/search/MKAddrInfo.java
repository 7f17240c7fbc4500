// Stands in for the Baidu map SDK's MKAddrInfo (com.baidu.mapapi.search): a geocoded address.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public GeoPoint geoPt;
	public String strAddr;
}
