/*
 * Displays car tax orders as rows of eight text fields. Each list entry is a map, and its values
 * under the keys item1 through item8 are copied in order into the views tv1 to tv8, which match
 * the ids tv1310_1 to tv1310_8. Rows are recycled through a ViewHolder kept in the row tag, so
 * each bind changes only the eight texts. getItemId gives 0 for every row, so callers identify
 * rows by position.
 */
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

public class CarTaxOrderAdapter extends BaseAdapter{
	
	Context mContext;
	
	//初始化布局特征适配器
	private LayoutInflater lflater;
	
	List<HashMap<String, String>> mylist;
	
	public CarTaxOrderAdapter(Context context,List<HashMap<String, String>> list){
		mContext = context;
		mylist = list;
		
        //初始化布局特征适配器
        this.lflater = LayoutInflater.from(this.mContext);
		
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	// The view lookups happen only when a row is first inflated; reused rows take their
        	// views from the tag set below.
        	convertView = lflater.inflate(R.layout.cartaxorderlist_item, null);
            vholder = new ViewHolder();   
            vholder.tv1 = (TextView)convertView.findViewById(R.id.tv1310_1);
            vholder.tv2 = (TextView)convertView.findViewById(R.id.tv1310_2);
            vholder.tv3 = (TextView)convertView.findViewById(R.id.tv1310_3);
            vholder.tv4 = (TextView)convertView.findViewById(R.id.tv1310_4);
            vholder.tv5 = (TextView)convertView.findViewById(R.id.tv1310_5);
            vholder.tv6 = (TextView)convertView.findViewById(R.id.tv1310_6);
            vholder.tv7 = (TextView)convertView.findViewById(R.id.tv1310_7);
            vholder.tv8 = (TextView)convertView.findViewById(R.id.tv1310_8);
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // Key itemN fills view tvN. For example, an entry holding only item1 = A and item2 = B
        // puts A in the first field and B in the second, and the other six lookups return null.
        vholder.tv1.setText(mylist.get(position).get("item1"));
        vholder.tv2.setText(mylist.get(position).get("item2"));
        vholder.tv3.setText(mylist.get(position).get("item3"));
        vholder.tv4.setText(mylist.get(position).get("item4"));
        vholder.tv5.setText(mylist.get(position).get("item5"));
        vholder.tv6.setText(mylist.get(position).get("item6"));
        vholder.tv7.setText(mylist.get(position).get("item7"));
        vholder.tv8.setText(mylist.get(position).get("item8"));
        

		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
	}

}
