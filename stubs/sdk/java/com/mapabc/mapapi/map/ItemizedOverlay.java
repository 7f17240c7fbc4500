// Stands in for the mapabc map SDK's ItemizedOverlay (com.mapabc.mapapi.map): markers read from
// the subclass by populate(). onTap(GeoPoint, MapView) finds the item whose marker is under the
// tap and calls onTap(int) for it.
package com.mapabc.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Smallest marker size, in pixels, that a tap can hit. */
	private static final int MIN_HIT = 24;

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so that the bottom centre of the image is on the point; answers d. */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = Math.max(d.getIntrinsicWidth(), 0);
		int h = Math.max(d.getIntrinsicHeight(), 0);
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads size() items through createItem. */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
		focus = item;
	}

	public Item getFocus() {
		return focus;
	}

	/** The item at index was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The map was tapped at p: calls onTap(int) for the topmost item under it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		Rect bounds = new Rect(defaultMarker.getBounds());
		if (bounds.width() < MIN_HIT || bounds.height() < MIN_HIT) {
			bounds.set(-MIN_HIT / 2, -MIN_HIT, MIN_HIT / 2, 0);
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			Point at = mapView.toPixels(items.get(i).getPoint());
			if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
