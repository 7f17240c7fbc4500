/*
 * Lists inspection locations, each row showing a PointAddMDL's address and phone number. Rows are
 * inflated once and recycled, with a static ViewHolder in the row tag holding the two text views.
 * The constructor takes the list first and the context second.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.PointAddMDL;

import java.util.List;

public class InspectionAdListAdapter extends BaseAdapter{
	
	List<PointAddMDL> lists;
	Context ct;
	LayoutInflater linflater;
	
	public InspectionAdListAdapter(List<PointAddMDL> lists, Context ct){
		this.lists = lists;
		this.ct = ct;
		
		linflater = LayoutInflater.from(ct);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null){
			convertView = linflater.inflate(R.layout.inspectionlistaditemlayout, null);
			viewholder = new ViewHolder();
			viewholder.tvaddress = (TextView)convertView.findViewById(R.id.tvaddress);
			viewholder.tvphone = (TextView)convertView.findViewById(R.id.tvphone);
			
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		viewholder.tvaddress.setText(lists.get(position).getAddress());
		viewholder.tvphone.setText(lists.get(position).getPhone());
		
		return convertView;
	}
	
	/**
	 * Declared static so it holds no reference to the adapter; it only caches the two text views.
	 */
	static class ViewHolder{
		TextView tvaddress;
		TextView tvphone;
	}

}
