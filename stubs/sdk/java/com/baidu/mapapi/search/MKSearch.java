// Stands in for the Baidu map SDK's MKSearch (com.baidu.mapapi.search). It answers from the places
// file sdk-places.txt (stubs/sdk/resources, read by stubs.sdk.Places) instead of Baidu's servers.
// Every result reaches the listener on the main looper, after the call has returned. Nothing found
// gives a null result with error 100; an unreadable places file gives a null result with error 2.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubs.sdk.Places;

public class MKSearch {

	private static final int ERROR_NONE = 0;
	private static final int ERROR_NETWORK = 2;
	private static final int ERROR_NOT_FOUND = 100;
	/** The type passed with a nearby-POI result; the app does not read it. */
	private static final int TYPE_POI_LIST = 11;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * Finds the place in city (e.g. "南宁市") whose address is the given one; failing that, the
	 * first whose address or name holds it, or whose address it holds.
	 */
	public int geocode(final String address, final String city) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MKAddrInfo info = null;
				int error = ERROR_NOT_FOUND;
				try {
					Places.Place found = null;
					for (Places.Place p : Places.all()) {
						if (!p.city.equals(city)) {
							continue;
						}
						if (p.address.equals(address)) {
							found = p;
							break;
						}
						if (found == null && (p.address.contains(address) || p.name.contains(address)
								|| address.contains(p.address))) {
							found = p;
						}
					}
					if (found != null) {
						info = new MKAddrInfo();
						info.geoPt = point(found);
						info.strAddr = found.address;
						error = ERROR_NONE;
					}
				} catch (IOException e) {
					error = ERROR_NETWORK;
				}
				if (listener != null) {
					listener.onGetAddrResult(info, error);
				}
			}
		});
		return 0;
	}

	/** The places of that keyword (category, or part of the name) within radius metres, nearest first. */
	public int poiSearchNearBy(final String keyword, final GeoPoint center, final int radius) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MKPoiResult result = null;
				int error = ERROR_NOT_FOUND;
				try {
					final double lat = center.getLatitudeE6() / 1e6;
					final double lon = center.getLongitudeE6() / 1e6;
					List<Places.Place> near = new ArrayList<Places.Place>();
					for (Places.Place p : Places.all()) {
						if (Places.matches(p, keyword)
								&& Places.distance(lat, lon, p.latitude, p.longitude) <= radius) {
							near.add(p);
						}
					}
					Collections.sort(near, new Comparator<Places.Place>() {
						@Override
						public int compare(Places.Place a, Places.Place b) {
							return Double.compare(Places.distance(lat, lon, a.latitude, a.longitude),
									Places.distance(lat, lon, b.latitude, b.longitude));
						}
					});
					if (!near.isEmpty()) {
						ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
						for (Places.Place p : near) {
							MKPoiInfo info = new MKPoiInfo();
							info.pt = point(p);
							info.name = p.name;
							info.address = p.address;
							pois.add(info);
						}
						result = new MKPoiResult(pois);
						error = ERROR_NONE;
					}
				} catch (IOException e) {
					error = ERROR_NETWORK;
				}
				if (listener != null) {
					listener.onGetPoiResult(result, TYPE_POI_LIST, error);
				}
			}
		});
		return 0;
	}

	/** The stand-in has one route whatever the policy. */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/** One route from start.pt to end.pt; a null result when either point is missing. */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		final GeoPoint from = start == null ? null : start.pt;
		final GeoPoint to = end == null ? null : end.pt;
		handler.post(new Runnable() {
			@Override
			public void run() {
				MKDrivingRouteResult result = null;
				if (from != null && to != null) {
					int metres = (int) Math.round(Places.distance(from.getLatitudeE6() / 1e6,
							from.getLongitudeE6() / 1e6, to.getLatitudeE6() / 1e6, to.getLongitudeE6() / 1e6));
					result = new MKDrivingRouteResult(new MKRoutePlan(new MKRoute(from, to, metres)));
				}
				if (listener != null) {
					listener.onGetDrivingRouteResult(result, result == null ? ERROR_NOT_FOUND : ERROR_NONE);
				}
			}
		});
		return 0;
	}

	/** Drops the results not yet delivered; no later result reaches the listener. */
	public void destory() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private static GeoPoint point(Places.Place p) {
		return new GeoPoint((int) Math.round(p.latitude * 1e6), (int) Math.round(p.longitude * 1e6));
	}
}
