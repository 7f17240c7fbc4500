/*
 * List adapter that turns each order model into a four-field row. It caches the row's views in a
 * holder stored as the tag, so recycled rows skip the view lookups. Only the plate, business name
 * and status of each order are read, plus a position-based number.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.AllOrderMDL;

import java.util.List;

/**
 * Adapter for the user's orders: a row number, then the plate, business name and status of each
 * AllOrderMDL. It reads the caller's list itself, so changes to it show after
 * notifyDataSetChanged.
 */
public class ToDoWarmAdapter extends BaseAdapter{
	
	private Context ct;
	private List<AllOrderMDL> lists;
	LayoutInflater lflater;
	
	public ToDoWarmAdapter(Context ct,List<AllOrderMDL> lists){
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
		// The position doubles as the id, so ids do not follow an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	// Inflated with no parent; the list attaches the returned view itself.
        	convertView = lflater.inflate(R.layout.item_todo_warm, null);
        	vholder.tvno = (TextView)convertView.findViewById(R.id.tvtodo_no);
        	vholder.tvcarno = (TextView)convertView.findViewById(R.id.tvtodo_carno);
        	vholder.tvbussname = (TextView)convertView.findViewById(R.id.tvtodo_bussname);
        	vholder.tvstatu = (TextView)convertView.findViewById(R.id.tvtodo_statu);
            convertView.setTag(vholder);
        }
        else
        {
            // A recycled row keeps the holder set when it was first inflated, so every text has to
            // be set again below.
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // Each bind reads the order at this position again; nothing from the row previously shown
        // in this view is kept.
        AllOrderMDL order = lists.get(position);
        // Rows are numbered from 1.
        vholder.tvno.setText(String.valueOf(position + 1));
        vholder.tvcarno.setText(order.getCarNo());
        vholder.tvbussname.setText(order.getBussname());
        vholder.tvstatu.setText(order.getStatu());
        
		return convertView;
	}
	
	/**
	 * Holds the four TextViews of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder{
		TextView tvno,tvcarno,tvbussname,tvstatu;
	}

}
