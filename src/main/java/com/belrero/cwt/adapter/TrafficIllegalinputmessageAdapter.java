/*
 * Binds party-picker maps to a three-field row through MapRowAdapter.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the party picker. Each map gives name, dnumber (driving licence number) and engine
 * (engine number).
 */
public class TrafficIllegalinputmessageAdapter extends MapRowAdapter{

	public TrafficIllegalinputmessageAdapter(Context ct,List<HashMap<String, String>> lists){
		// Only position pairs a key with an id; a map without one of the keys shows that field
		// empty.
		super(ct, lists, R.layout.item_traffic_illegal_input_message, new String[] { "name", "dnumber", "engine" },
				new int[] { R.id.tvinputmsg_name, R.id.tvinputmsg_dnumber, R.id.tvinputmsg_engine });
	}

}
