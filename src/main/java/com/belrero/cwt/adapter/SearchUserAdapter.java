/*
 * Binds user-picker maps to a three-field row through MapRowAdapter.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the user picker. Each map gives username, unumber (ID number) and members.
 */
public class SearchUserAdapter extends MapRowAdapter{

	public SearchUserAdapter(Context ct,List<HashMap<String, String>> lists){
		// A map without one of the three keys shows that field empty instead of failing.
		super(ct, lists, R.layout.item_search_user, new String[] { "username", "unumber", "members" },
				new int[] { R.id.tvsearchuser_name, R.id.tvsearchuser_number, R.id.tvsearchuser_members });
	}

}
