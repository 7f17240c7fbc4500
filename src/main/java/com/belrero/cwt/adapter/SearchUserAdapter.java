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
 * Adapter for the user picker. Each map gives username, unumber (ID number) and members.
 */
public class SearchUserAdapter extends BaseAdapter{
	
	private Context ct;
	private List<HashMap<String, String>> lists;
	LayoutInflater lflater;
	
	public SearchUserAdapter(Context ct,List<HashMap<String, String>> lists){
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
        	convertView = lflater.inflate(R.layout.item_search_user, null);
        	vholder.tv1 = (TextView)convertView.findViewById(R.id.tvsearchuser_name);
        	vholder.tv2 = (TextView)convertView.findViewById(R.id.tvsearchuser_number);
        	vholder.tv3 = (TextView)convertView.findViewById(R.id.tvsearchuser_members);
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // A missing key gives null, and the TextView then shows empty text.
        vholder.tv1.setText(lists.get(position).get("username"));
        vholder.tv2.setText(lists.get(position).get("unumber"));
        vholder.tv3.setText(lists.get(position).get("members"));
        
		return convertView;
	}
	
	class ViewHolder{
		TextView tv1,tv2,tv3;
	}

}
