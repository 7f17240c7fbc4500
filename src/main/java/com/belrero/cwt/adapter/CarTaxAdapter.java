/*
 * Lists car tax entries next to check boxes. Each entry is a map with the keys paycostyear,
 * money1, money2 and latedate. Check state per position lives in the public mChecked list, built
 * on the first getView call with one false for each item in the list at that moment; the counter i
 * stops it being rebuilt. Each bind sets the box from mChecked and installs a listener that writes
 * the box's new state back, so callers read mChecked after the list has been drawn to find the
 * ticked rows.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrero.cwt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTaxAdapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * Counts the first-time setup in getView; once it is nonzero, mChecked is never recreated.
	 */
	int i = 0;
	//初始化布局特征适配器
	private LayoutInflater lflater;
	List<HashMap<String, String>> mylist;
	
	/**
	 * Check state by position; it stays null until getView first runs.
	 */
	public List<Boolean> mChecked;
	
	public CarTaxAdapter(Context context,List<HashMap<String, String>> list){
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
	public View getView(final int p, View convertView, ViewGroup parent) {
		// Setup runs once, so mChecked keeps the size the list had at the first bind; for example,
		// a list of 3 gives [false, false, false], and positions passed later must stay below 3.
		if (this.i == 0) {
			this.mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < this.mylist.size(); i++)
				this.mChecked.add(Boolean.valueOf(false));
			this.i += 1;
		}
		
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	convertView = lflater.inflate(R.layout.cartaxlayoutlist_item, null);
            vholder = new ViewHolder();   
            vholder.tv1 = (TextView)convertView.findViewById(R.id.tvpaycostyear);
            vholder.tv2 = (TextView)convertView.findViewById(R.id.tvcartaxmoney);
            vholder.tv3 = (TextView)convertView.findViewById(R.id.tvcartaxmoney1);
            vholder.tv4 = (TextView)convertView.findViewById(R.id.tvlatedate);
            vholder.cb = (CheckBox)convertView.findViewById(R.id.cb1026_1);
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        vholder.tv1.setText(mylist.get(p).get("paycostyear"));
        vholder.tv2.setText(mylist.get(p).get("money1"));
        vholder.tv3.setText(mylist.get(p).get("money2"));
        vholder.tv4.setText(mylist.get(p).get("latedate"));
        // The box is set from stored state on every bind, so a recycled row shows this position's
        // check and not that of its previous position.
        vholder.cb.setChecked(mChecked.get(p));
        // A new listener is attached on each bind because it captures this call's position p; it
        // reacts to clicks, not to check changes, so the setChecked call above writes nothing
        // back.
        vholder.cb.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v)
            {
              CheckBox cb = (CheckBox)v;
              CarTaxAdapter.this.mChecked.set(p, Boolean.valueOf(cb.isChecked()));
            }
        });

		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3,tv4;
		CheckBox cb;
	}

}
