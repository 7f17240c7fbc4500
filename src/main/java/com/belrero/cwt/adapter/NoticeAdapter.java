/*
 * Lists notices, putting each NoticeMDL's content into both a full text view and a short text view
 * and showing only one of them, chosen by the notice's isShow value. Rows are recycled through a
 * ViewHolder in the row tag. Every bind sets the visibility of both views, so a reused row never
 * keeps the choice made for its earlier position. The time field gets the same fixed text on every
 * row.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.NoticeMDL;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{
    
    Context mContext;
    //初始化布局特征适配器
    private LayoutInflater lflater;
    List<NoticeMDL> mylist;	
    
    public NoticeAdapter(Context context,List<NoticeMDL> list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder vholder = null;
        if (convertView == null)
        {
        	convertView = lflater.inflate(R.layout.noticelist_item, null);
        	vholder = new ViewHolder();
        	vholder.tvContent = (TextView)convertView.findViewById(R.id.tvnotictcontent);
        	vholder.tvSimpleContent = (TextView)convertView.findViewById(R.id.tvnoticshortcontent);
        	vholder.tvtime = (TextView)convertView.findViewById(R.id.tvnotictime);
        	convertView.setTag(vholder);
        }
        else
        {
            vholder  = (ViewHolder)convertView.getTag();
        }
        vholder.tvContent.setText(mylist.get(position).getContent());
        // The short and full views get the same string; only the visibility set below tells them
        // apart.
        vholder.tvSimpleContent.setText(mylist.get(position).getContent());
        // This text does not come from the notice, so every row shows the same value.
        vholder.tvtime.setText("2013-11-06");
        
        // An empty isShow shows the short view; any other value shows the full view. isShow must
        // not be null.
        if(mylist.get(position).getIsShow().equals(""))
        {
            vholder.tvSimpleContent.setVisibility(View.VISIBLE);
            vholder.tvContent.setVisibility(View.GONE);
        }
        else
        {
            vholder.tvSimpleContent.setVisibility(View.GONE);
            vholder.tvContent.setVisibility(View.VISIBLE);
        }

		return convertView;
	}
	
	class ViewHolder{
		TextView tvContent,tvSimpleContent,tvtime;
	}
}
