/*
 * Generic list adapter that binds each map of strings to a row by pairing key positions with view
 * ids. Each row caches its TextViews in its tag, so recycled rows skip the lookups. Subclasses
 * only fix the layout, keys and ids.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows built from maps of text: the value under keys[i] goes into the TextView ids[i] of the row
 * layout. It keeps the caller's list, so changes to it show after notifyDataSetChanged.
 */
public class MapRowAdapter extends BaseAdapter{
	
	private List<HashMap<String, String>> lists;
	private LayoutInflater lflater;
	private int layout;
	private String[] keys;
	private int[] ids;
	
	/**
	 * keys and ids are parallel arrays: getView caches ids.length views but fills keys.length of
	 * them, so keys must not be longer than ids.
	 */
	public MapRowAdapter(Context ct,List<HashMap<String, String>> lists,int layout,String[] keys,int[] ids){
		this.lists = lists;
		this.layout = layout;
		this.keys = keys;
		this.ids = ids;
		lflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] views;
        if (convertView == null)
        {
        	// Inflated with no parent; the list attaches the returned view itself.
        	convertView = lflater.inflate(layout, null);
        	views = new TextView[ids.length];
        	for (int i = 0; i < ids.length; i++)
        	{
        		views[i] = (TextView)convertView.findViewById(ids[i]);
        	}
            // The cached array comes back through getTag whenever this row view is recycled as
            // convertView.
            convertView.setTag(views);
        }
        else
        {
            views = (TextView[])convertView.getTag();
        }
        
        // A missing key gives null, and the TextView then shows empty text.
        for (int i = 0; i < keys.length; i++)
        {
        	views[i].setText(lists.get(position).get(keys[i]));
        }
		return convertView;
	}

}
