/*
 * Lists gas stations as rows showing each MerchantMDL's name, address and picture, using the
 * gassstationlist_item layout. Every getView call inflates a new row instead of reusing
 * convertView, then fills it from the item at that position. The layout's distance field is left
 * as inflated.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.MerchantMDL;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

public class GassStationAdapter extends BaseAdapter{
    
    Context mContext;
    //初始化布局特征适配器
    private LayoutInflater lflater;
    List<MerchantMDL> mylist;	
    
    public GassStationAdapter(Context context,List<MerchantMDL> list){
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
		convertView = lflater.inflate(R.layout.gassstationlist_item, null);

		TextView tvname = (TextView)convertView.findViewById(R.id.tvgassname);
		BelreroImageView uimage = (BelreroImageView)convertView.findViewById(R.id.ivgassimg);
		uimage.setScaleEnable(false);
		TextView tvaddress = (TextView)convertView.findViewById(R.id.tvgassaddress);
		
		tvname.setText(mylist.get(position).getName());
		//获取图片url
		String imageurl = mylist.get(position).getPic();
		// A null or empty url shows the bundled cwt72 drawable; any other url is loaded through
		// the image view's memory cache.
		if(imageurl!=null&&!"".equals(imageurl)){
			uimage.setImageUrlMemoryCache(imageurl);
		}else{
			uimage.getImageView().setImageResource(R.drawable.cwt72);
		}
		tvaddress.setText(mylist.get(position).getAddr());
		return convertView;
	}
	
	class ViewHolder{
		TextView tvname, tvzhek, tvaddress, tvdistance;
		BelreroImageView uimage;
	}
}
