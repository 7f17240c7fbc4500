// Stands in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain ViewGroup with no map
// tiles. It keeps the overlays, the centre and the zoom level (web Mercator, levels 3 to 19); it
// places child views given MapView.LayoutParams at their geo point, and hands taps to the
// ItemizedOverlays, topmost first.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubs.sdk.Mercator;

public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private int zoom = 12;
	boolean clickEnabled = true;
	private MKMapViewListener mapViewListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/** There are no built-in zoom buttons to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * These three do nothing in this stub, where the SDK's MapView pauses, resumes and releases
	 * its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapview.latitudeE6", center.getLatitudeE6());
		outState.putInt("mapview.longitudeE6", center.getLongitudeE6());
		outState.putInt("mapview.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("mapview.zoom")) {
			setCenter(new GeoPoint(savedInstanceState.getInt("mapview.latitudeE6"),
					savedInstanceState.getInt("mapview.longitudeE6")));
			setZoom(savedInstanceState.getInt("mapview.zoom"));
		}
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	/** Sets the zoom level, kept within 3..19, and answers whether it changed. */
	boolean setZoom(int level) {
		int z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		boolean changed = z != zoom;
		zoom = z;
		requestLayout();
		invalidate();
		return changed;
	}

	int zoom() {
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
		if (!clickEnabled) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels(event.getX(), event.getY());
			List<Overlay> now = new ArrayList<Overlay>(overlays);
			for (int i = now.size() - 1; i >= 0; i--) {
				if (now.get(i) instanceof ItemizedOverlay
						&& ((ItemizedOverlay<?>) now.get(i)).tap(p, event.getX(), event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int left = 0;
			int top = 0;
			if (child.getLayoutParams() instanceof LayoutParams
					&& ((LayoutParams) child.getLayoutParams()).point != null) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point at = toPixels(lp.point);
				left = at.x + lp.x;
				top = at.y + lp.y;
				int horizontal = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK;
				int vertical = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL) {
					left -= w / 2;
				} else if (horizontal == Gravity.RIGHT) {
					left -= w;
				}
				if (vertical == Gravity.CENTER_VERTICAL) {
					top -= h / 2;
				} else if (vertical == Gravity.BOTTOM) {
					top -= h;
				}
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	/** A child placed at a geo point: its align corner (Gravity bits) sits at point + (x, y). */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		private final GeoPoint point;
		private final int x;
		private final int y;
		private final int align;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
