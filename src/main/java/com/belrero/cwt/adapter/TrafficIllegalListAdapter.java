/*
 * List adapter that turns each car model into a three-field row. It caches the row's views in a
 * holder stored as the tag, so recycled rows skip the view lookups. Nothing is computed: each
 * getter's value is shown exactly as returned.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.UserCarMDL;

import java.util.List;

/**
 * Adapter for the user's cars: plate (hphm), car class and frame number (clsbdh) of each
 * UserCarMDL. It reads the caller's list itself, so changes to it show after
 * notifyDataSetChanged.
 */
public class TrafficIllegalListAdapter extends BaseAdapter{
	
	private Context ct;
	private List<UserCarMDL> lists;
	LayoutInflater lflater;
	
	public TrafficIllegalListAdapter(Context ct,List<UserCarMDL> lists){
		this.ct = ct;
		this.lists = lists;
		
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
		// The position doubles as the id, so ids do not follow a car when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	// Inflated with no parent; the list attaches the returned view itself.
        	convertView = lflater.inflate(R.layout.item_traffic_illegal_list, null);
        	vholder.tvhphm = (TextView)convertView.findViewById(R.id.tvcarlist_hphm);
        	vholder.tvcarclass = (TextView)convertView.findViewById(R.id.tvcarlist_carclass);
        	vholder.tvclsbdh = (TextView)convertView.findViewById(R.id.tvcarlist_clsbdh);
            convertView.setTag(vholder);
        }
        else
        {
            // A recycled row keeps the holder set when it was first inflated, so all three texts
            // have to be set again below.
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // Each bind reads the car at this position again; nothing from the row previously shown in
        // this view is kept.
        UserCarMDL car = lists.get(position);
        vholder.tvhphm.setText(car.getHphm());
        vholder.tvcarclass.setText(car.getCarclass());
        vholder.tvclsbdh.setText(car.getClsbdh());
        
		return convertView;
	}
	
	/**
	 * Holds the three TextViews of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder{
		TextView tvhphm,tvcarclass,tvclsbdh;
	}

}
