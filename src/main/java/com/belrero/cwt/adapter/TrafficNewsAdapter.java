/*
 * Supplies list rows for traffic news items: each row shows an item's name as its title, its
 * remark as body text, and an image loaded from the item's picture URL or a bundled fallback.
 * Count, items and rows are all read straight from the list passed to the constructor.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.CarBussMDL;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

//交通资讯列表适配器
public class TrafficNewsAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The caller's list is stored by reference, not copied, so getCount and getView see any later
	 * changes the caller makes to it.
	 */
	List<CarBussMDL> mylist;

	private LayoutInflater lflater;

	public TrafficNewsAdapter(Context context, List<CarBussMDL> list) {
		mContext = context;
		mylist = list;
		lflater = LayoutInflater.from(mContext);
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
		// The position doubles as the row id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call rather than reusing convertView.
		View v = lflater.inflate(R.layout.trafficnewslist_item, null);
			TextView tvtitle = (TextView) v.findViewById(R.id.tvtitle);
			TextView tvcontent = (TextView) v.findViewById(R.id.tvcontents);
			BelreroImageView uimage = (BelreroImageView) v.findViewById(R.id.ivleftimage);
			uimage.setScaleEnable(false);
		tvtitle.setText(mylist.get(position).getName());
		tvcontent.setText(mylist.get(position).getRemark());
		String imageurl=mylist.get(position).getPic();
		// A null or empty picture URL shows the bundled cwt72 drawable; any other value goes to
		// the image view's memory-cached URL loader.
		if(imageurl==null||"".equals(imageurl)){
			uimage.getImageView().setImageResource(R.drawable.cwt72);
		}else{
			uimage.setImageUrlMemoryCache(imageurl);
		}
		return v;
	}

	class ViewHolder {
		TextView tvtitle;
		TextView tvcontent;
		TextView tvtime;
		BelreroImageView uimage;
	}
}
