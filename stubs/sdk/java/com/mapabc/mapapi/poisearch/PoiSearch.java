// Stands in for the mapabc map SDK's PoiSearch (com.mapabc.mapapi.poisearch). It answers from the
// places file sdk-places.txt (stubs/sdk/resources, read by stubs.sdk.Places) instead of mapabc's
// servers, synchronously like the real search (the app calls it off the main thread). After a test's
// failNextForTest, the next search throws, as the real one does without a network.
package com.mapabc.mapapi.poisearch;

import android.content.Context;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.MapAbcException;
import com.mapabc.mapapi.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.sdk.Places;

public class PoiSearch {

	private static volatile boolean failNext;

	private final Query query;
	private int poiNumber = 10;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	/** Test hook: the next search throws. */
	public static void failNextForTest() {
		failNext = true;
	}

	/** Places per page. */
	public void setPoiNumber(int number) {
		poiNumber = number;
	}

	/** The places of the query, in file order; throws when the places file can't be read or a test asked. */
	public PoiPagedResult searchPOI() throws MapAbcException {
		if (failNext) {
			failNext = false;
			throw new MapAbcException("no network");
		}
		List<PoiItem> found = new ArrayList<PoiItem>();
		try {
			for (Places.Place p : Places.all()) {
				if (query.matches(p)) {
					found.add(new PoiItem(new GeoPoint((int) Math.round(p.latitude * 1e6),
							(int) Math.round(p.longitude * 1e6)), p.name, p.address, p.tel));
				}
			}
		} catch (IOException e) {
			throw new MapAbcException(e.getMessage());
		}
		return new PoiPagedResult(found, poiNumber);
	}

	/**
	 * A keyword (a place's category, or part of its name), a category ("" for any) and a city, by
	 * area code (e.g. "0771") or name (e.g. "南宁市"; "" for any).
	 */
	public static class Query {

		private final String query;
		private final String category;
		private final String city;

		public Query(String query, String category, String city) {
			this.query = query;
			this.category = category;
			this.city = city;
		}

		boolean matches(Places.Place p) {
			return Places.matches(p, query)
					&& (category == null || category.isEmpty() || category.equals(p.category))
					&& (city == null || city.isEmpty() || city.equals(p.cityCode) || city.equals(p.city));
		}
	}
}
