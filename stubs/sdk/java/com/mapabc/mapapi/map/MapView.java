// Stands in for the mapabc map SDK's MapView (com.mapabc.mapapi.map): a plain View with no map
// tiles. It keeps the overlays, the centre, the zoom level (web Mercator, levels 3 to 19) and the
// traffic flag, and hands taps to the ItemizedOverlays, topmost first.
package com.mapabc.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mapabc.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubs.sdk.Mercator;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(39907000, 116397000);
	private int zoom = 12;
	private boolean traffic;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** There are no built-in zoom buttons to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	int setZoom(int level) {
		zoom = Math.max(3, Math.min(19, level));
		invalidate();
		return zoom;
	}

	Point toPixels(GeoPoint p) {
		double x = Mercator.x(p.getLongitudeE6() / 1e6, zoom) - Mercator.x(center.getLongitudeE6() / 1e6, zoom);
		double y = Mercator.y(p.getLatitudeE6() / 1e6, zoom) - Mercator.y(center.getLatitudeE6() / 1e6, zoom);
		return new Point((int) Math.round(x + getWidth() / 2.0), (int) Math.round(y + getHeight() / 2.0));
	}

	GeoPoint fromPixels(float x, float y) {
		double wx = Mercator.x(center.getLongitudeE6() / 1e6, zoom) + x - getWidth() / 2.0;
		double wy = Mercator.y(center.getLatitudeE6() / 1e6, zoom) + y - getHeight() / 2.0;
		return new GeoPoint((int) Math.round(Mercator.latitude(wy, zoom) * 1e6),
				(int) Math.round(Mercator.longitude(wx, zoom) * 1e6));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels(event.getX(), event.getY());
			List<Overlay> now = new ArrayList<Overlay>(overlays);
			for (int i = now.size() - 1; i >= 0; i--) {
				if (now.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) now.get(i)).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
