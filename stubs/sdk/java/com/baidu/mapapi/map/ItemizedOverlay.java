// Stands in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map): a list of marker items.
// For a tap, MapView calls onTap(GeoPoint, MapView) and, when that returns false, onTap(int) for the
// item whose marker (bottom centre on its point) is under the finger.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Smallest marker size, in pixels, that a tap can hit. */
	private static final int MIN_HIT = 24;

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		if (item.marker == null) {
			item.marker = defaultMarker;
		}
		items.add(item);
	}

	public void addItem(List<Item> list) {
		for (Item item : list) {
			addItem(item);
		}
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** A copy of the items. */
	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	/** The item at index was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The map was tapped at p. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	boolean tap(GeoPoint p, float x, float y, MapView mapView) {
		if (onTap(p, mapView)) {
			return true;
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			Point at = mapView.toPixels(item.getPoint());
			int w = Math.max(item.getMarker().getIntrinsicWidth(), MIN_HIT);
			int h = Math.max(item.getMarker().getIntrinsicHeight(), MIN_HIT);
			if (x >= at.x - w / 2 && x <= at.x + w / 2 && y >= at.y - h && y <= at.y) {
				return onTap(i);
			}
		}
		return false;
	}
}
