/*
 * Binds cancelled-order maps to a four-field row through MapRowAdapter, with no logic of its own.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for cancelled orders. Keys item1 to item4 of each map (order number, item name, amount
 * with 元, date) go into tvnouser_1 to tvnouser_4.
 */
public class OrderNoUserAdapter extends MapRowAdapter{

	public OrderNoUserAdapter(Context ct,List<HashMap<String, String>> lists){
		// Any formatting, such as the 元 suffix, must already be in the map values; they are shown
		// exactly as given.
		super(ct, lists, R.layout.item_order_no_user, new String[] { "item1", "item2", "item3", "item4" },
				new int[] { R.id.tvnouser_1, R.id.tvnouser_2, R.id.tvnouser_3, R.id.tvnouser_4 });
	}

}
