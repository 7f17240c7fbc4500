/*
 * Fixes MapRowAdapter to the refund-request row layout with seven text fields, where key i fills
 * field i.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for refund requests. Keys item1 to item7 of each map (order number, business type,
 * amount, refund scope, reason, request time, status) go into tvbackstatus_1 to tvbackstatus_7.
 */
public class OrderBackStatusAdapter extends MapRowAdapter{

	public OrderBackStatusAdapter(Context ct,List<HashMap<String, String>> lists){
		// The two arrays must stay the same length and in the same order; adding a field means
		// adding one key and one id together.
		super(ct, lists, R.layout.item_order_back_status, new String[] { "item1", "item2", "item3", "item4", "item5", "item6", "item7" },
				new int[] { R.id.tvbackstatus_1, R.id.tvbackstatus_2, R.id.tvbackstatus_3, R.id.tvbackstatus_4, R.id.tvbackstatus_5, R.id.tvbackstatus_6, R.id.tvbackstatus_7 });
	}

}
