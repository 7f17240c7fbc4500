// Stands in for the mapabc map SDK's PoiItem (com.mapabc.mapapi.core): a place found by PoiSearch;
// the title is its name, the snippet its address.
package com.mapabc.mapapi.core;

public class PoiItem extends OverlayItem {

	private final String tel;

	public PoiItem(GeoPoint point, String title, String snippet, String tel) {
		super(point, title, snippet);
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}
}
