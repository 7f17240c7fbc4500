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
 * Adapter for paid orders. Each map gives item1 amount, item2 order number, item3 type and item4
 * date, into tvhaspay_1 to tvhaspay_4 (the row lists order number, type, amount, date).
 */
public class OrderHasPayAdapter extends BaseAdapter{
	
	private Context ct;
	private List<HashMap<String, String>> lists;
	LayoutInflater lflater;
	
	public OrderHasPayAdapter(Context ct,List<HashMap<String, String>> lists){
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
        	convertView = lflater.inflate(R.layout.item_order_has_pay, null);
        	vholder.tv1 = (TextView)convertView.findViewById(R.id.tvhaspay_1);
        	vholder.tv2 = (TextView)convertView.findViewById(R.id.tvhaspay_2);
        	vholder.tv3 = (TextView)convertView.findViewById(R.id.tvhaspay_3);
        	vholder.tv4 = (TextView)convertView.findViewById(R.id.tvhaspay_4);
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
        
		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3,tv4;
	}

}
