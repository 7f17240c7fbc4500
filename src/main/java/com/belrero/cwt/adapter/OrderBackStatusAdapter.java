package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for refund requests. Keys item1 to item7 of each map (order number, business type,
 * amount, refund scope, reason, request time, status) go into tvbackstatus_1 to tvbackstatus_7.
 */
public class OrderBackStatusAdapter extends BaseAdapter{
	
	private Context ct;
	private List<HashMap<String, String>> lists;
	LayoutInflater lflater;
	
	public OrderBackStatusAdapter(Context ct,List<HashMap<String, String>> lists){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	convertView = lflater.inflate(R.layout.item_order_back_status, null);
        	vholder.tv1 = (TextView)convertView.findViewById(R.id.tvbackstatus_1);
        	vholder.tv2 = (TextView)convertView.findViewById(R.id.tvbackstatus_2);
        	vholder.tv3 = (TextView)convertView.findViewById(R.id.tvbackstatus_3);
        	vholder.tv4 = (TextView)convertView.findViewById(R.id.tvbackstatus_4);
        	vholder.tv5 = (TextView)convertView.findViewById(R.id.tvbackstatus_5);
        	vholder.tv6 = (TextView)convertView.findViewById(R.id.tvbackstatus_6);
        	vholder.tv7 = (TextView)convertView.findViewById(R.id.tvbackstatus_7);
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // A missing key gives null, and the TextView then shows empty text.
        vholder.tv1.setText(lists.get(position).get("item1"));
        vholder.tv2.setText(lists.get(position).get("item2"));
        vholder.tv3.setText(lists.get(position).get("item3"));
        vholder.tv4.setText(lists.get(position).get("item4"));
        vholder.tv5.setText(lists.get(position).get("item5"));
        vholder.tv6.setText(lists.get(position).get("item6"));
        vholder.tv7.setText(lists.get(position).get("item7"));
        
		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
	}

}
