/*
 * Binds paid-order maps to a four-field row through MapRowAdapter.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for paid orders. Each map gives item1 amount, item2 order number, item3 type and item4
 * date, into tvhaspay_1 to tvhaspay_4 (the row lists order number, type, amount, date).
 */
public class OrderHasPayAdapter extends MapRowAdapter{

	public OrderHasPayAdapter(Context ct,List<HashMap<String, String>> lists){
		// Only position pairs a key with an id, so reordering either array moves the data into a
		// different field.
		super(ct, lists, R.layout.item_order_has_pay, new String[] { "item1", "item2", "item3", "item4" },
				new int[] { R.id.tvhaspay_1, R.id.tvhaspay_2, R.id.tvhaspay_3, R.id.tvhaspay_4 });
	}

}
