/*
 * Feeds a list view with rows built from CarMROrQiXiuMDL items; each row shows the item's title,
 * its second title and an image loaded from its jpg url. Rows are inflated once and then recycled
 * through a ViewHolder stored as the row's tag, so later getView calls only rebind text and image
 * for the new position. The constructor stores the caller's list without copying it, so changes to
 * that list show up after notifyDataSetChanged.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.CarMROrQiXiuMDL;

import java.util.List;

public class Car4SBaoyAdapter extends BaseAdapter{
	List<CarMROrQiXiuMDL> lists;
	LayoutInflater layoutinflater;
	Context ct;
	
	public Car4SBaoyAdapter(Context ct,List<CarMROrQiXiuMDL> lists){
		this.ct = ct;
		this.lists = lists;
		layoutinflater = LayoutInflater.from(ct);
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
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder{
		TextView tvname,tvaddress;
		ImageView uimg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		if (convertView == null){
			convertView = layoutinflater.inflate(R.layout.carmaintainchilditem, null);
			vholder = new ViewHolder();
			vholder.uimg = (ImageView)convertView.findViewById(R.id.uimg);
			vholder.tvname = (TextView)convertView.findViewById(R.id.tvname);
			vholder.tvaddress = (TextView)convertView.findViewById(R.id.tvaddress);
			
			// FIT_XY and the disabled state are set once per inflated row and carry over each time
			// the row is reused.
			vholder.uimg.setScaleType(ImageView.ScaleType.FIT_XY);
			vholder.uimg.setEnabled(false);
			convertView.setTag(vholder);
		}else{
			vholder = (ViewHolder)convertView.getTag();
		}
		
		CarMROrQiXiuMDL car4s = lists.get(position);
		vholder.tvname.setText(car4s.getTitle());
		vholder.tvaddress.setText(car4s.getTitle2());
		// The url is set on every bind, recycled rows included, so a reused image view is always
		// pointed at this position's picture through the shared loader and list options.
		CurrApplication.imageLoader.displayImage(car4s.getJpgurl(), 
				vholder.uimg, CurrApplication.listImageOptions);
		return convertView;
	}

}
