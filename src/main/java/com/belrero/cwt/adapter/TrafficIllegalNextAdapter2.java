/*
 * Subclass with no changes: all behaviour, including the check-state tracking, comes from
 * TrafficIllegalNextAdapter.
 */
package com.belrero.cwt.adapter;

import android.content.Context;

import com.belrero.cwt.model.IllegalMDL;

import java.util.List;

/**
 * The same checked list of violation records as TrafficIllegalNextAdapter, for the stored-records
 * tab; mChecked stays aligned with the list after every reload and sort.
 */
public class TrafficIllegalNextAdapter2 extends TrafficIllegalNextAdapter{

	public TrafficIllegalNextAdapter2(Context ct,List<IllegalMDL> lists){
		// Passes the context and list through unchanged.
		super(ct, lists);
	}

}
