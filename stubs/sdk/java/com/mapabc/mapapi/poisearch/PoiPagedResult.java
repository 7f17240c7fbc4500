// Stands in for the mapabc map SDK's PoiPagedResult (com.mapabc.mapapi.poisearch): the places found,
// in pages numbered 1 to getPageCount().
package com.mapabc.mapapi.poisearch;

import com.mapabc.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiPagedResult {

	private final List<PoiItem> items;
	private final int pageSize;

	PoiPagedResult(List<PoiItem> items, int pageSize) {
		this.items = items;
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return (items.size() + pageSize - 1) / pageSize;
	}

	/** Page 1 to getPageCount(); null for any other number. */
	public List<PoiItem> getPage(int page) {
		if (page < 1 || page > getPageCount()) {
			return null;
		}
		return new ArrayList<PoiItem>(items.subList((page - 1) * pageSize,
				Math.min(page * pageSize, items.size())));
	}
}
