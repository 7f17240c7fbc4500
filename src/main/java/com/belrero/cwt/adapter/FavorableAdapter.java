/*
 * Lists discount offers. Each row shows the offer name, its price with a 元 suffix, its address, a
 * discount label and a picture. The label's unit depends on the discount type: type 103001 shows
 * the discount as an amount in 元 and any other type shows it with 折. Each getView call inflates a
 * fresh row, so no recycled state needs clearing.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.PreferentialMDL;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

public class FavorableAdapter extends BaseAdapter{
    
    Context mContext;
    //初始化布局特征适配器
    private LayoutInflater lflater;
    List<PreferentialMDL> mylist;	
    
    public FavorableAdapter(Context context,List<PreferentialMDL> list){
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
		convertView = lflater.inflate(R.layout.favorablenewlist_item, null);
		
		TextView tvtitle = (TextView)convertView.findViewById(R.id.tvitem2title);
		TextView tvmoney = (TextView)convertView.findViewById(R.id.tvitem2money);
		TextView tvaddress = (TextView)convertView.findViewById(R.id.tvitem2address);
		TextView tvzhek = (TextView)convertView.findViewById(R.id.tvitem2zhek);
		BelreroImageView uimage = (BelreroImageView)convertView.findViewById(R.id.ivleftimage);
		uimage.setScaleEnable(false);
		
		tvtitle.setText(mylist.get(position).getName());
		// The price is joined to its unit by string concatenation; for example, money1 of 50 shows
		// as 50元.
		tvmoney.setText(mylist.get(position).getMoney1()+"元");
		tvaddress.setText(mylist.get(position).getAddr());
		// The constant sits on the left of equals, so a null discount type takes the 折 branch. For
		// example, type 103001 with discount 20 shows 20元, while another type with discount 8
		// shows 8折.
		if("103001".equals(mylist.get(position).getDiscountType())){
			tvzhek.setText(mylist.get(position).getDiscount()+"元");
		}else{
			tvzhek.setText(mylist.get(position).getDiscount()+"折");
		}
		String imageurl = mylist.get(position).getPic();
		// A null or empty pic url uses the bundled cwt100 drawable instead of loading through the
		// memory cache.
		if(imageurl!=null&&!"".equals(imageurl)){
			uimage.setImageUrlMemoryCache(imageurl);
		}else{
			uimage.getImageView().setImageResource(R.drawable.cwt100);
		}

		return convertView;
	}
	
	class ViewHolder{
		TextView tvtitle, tvmoney, tvaddress, tvzhek, tvdis;
		
	}
}
