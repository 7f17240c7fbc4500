// Stands in for the Baidu map SDK's MKPoiInfo (com.baidu.mapapi.search): one place found.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public GeoPoint pt;
	public String name;
	public String address;
}
