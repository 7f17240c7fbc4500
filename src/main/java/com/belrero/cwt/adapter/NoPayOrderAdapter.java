/*
 * Lists unpaid orders as rows with four text fields, filled from the map keys item1 to item4, plus
 * a cancel button and a pay button. Rows are recycled through a ViewHolder in the row tag. On
 * every bind both buttons get new listeners: cancel only shows a short toast, and pay starts
 * PayActivity from the adapter's context with no extras.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.PayActivity;
import com.belrero.cwt.R;

import java.util.HashMap;
import java.util.List;

public class NoPayOrderAdapter extends BaseAdapter{
	
	private Context ct;
	private List<HashMap<String, String>> lists;
	LayoutInflater lflater;
	
	/**
	 * Pass an activity context: the same context inflates rows and also starts PayActivity, and
	 * the intent gets no new-task flag.
	 */
	public NoPayOrderAdapter(Context ct,List<HashMap<String, String>> lists){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	convertView = lflater.inflate(R.layout.nopayorderlist_item, null);
        	vholder.tv1 = (TextView)convertView.findViewById(R.id.tv1821_1);
        	vholder.tv2 = (TextView)convertView.findViewById(R.id.tv1821_2);
        	vholder.tv3 = (TextView)convertView.findViewById(R.id.tv1821_3);
        	vholder.tv4 = (TextView)convertView.findViewById(R.id.tv1821_4);   
            
            vholder.btn1 = (Button)convertView.findViewById(R.id.btncancelorder);
            vholder.btn2 = (Button)convertView.findViewById(R.id.btnpayorder);
            
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        vholder.tv1.setText(lists.get(position).get("item1"));
        vholder.tv2.setText(lists.get(position).get("item2"));
        vholder.tv3.setText(lists.get(position).get("item3"));
        vholder.tv4.setText(lists.get(position).get("item4"));
        
        // Setting listeners on each bind replaces those from the row's previous position; neither
        // listener reads position, so every row acts the same.
        vholder.btn1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Toast.makeText(ct, "订单取消", 1000).show();
			}
        	
        });
        
        vholder.btn2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, PayActivity.class);
				ct.startActivity(intent);
			}
        });
        
		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3,tv4;
		Button btn1,btn2;
	}

}
