/*
 * Read-only list adapter that turns each violation model into a four-field row. It caches the
 * row's views in a holder stored as the tag, so recycled rows skip the lookups. Nothing is
 * computed: each getter's value is shown exactly as returned.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.IllegalMDL;

import java.util.List;

/**
 * Read-only adapter for the violations of an order: plate, fine, place and offence of each
 * IllegalMDL. A null list (no "lists" extra) shows no rows.
 */
public class TrafficIllegalOrderConfirmAdapter extends BaseAdapter{
	
	private Context ct;
	private List<IllegalMDL> lists;
	LayoutInflater lflater;
	
	public TrafficIllegalOrderConfirmAdapter(Context ct,List<IllegalMDL> lists){
		this.ct = ct;
		this.lists = lists;
		
		lflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		// Only getCount guards against null; with a null list it reports 0, so getView and getItem
		// are never asked for a row.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	// Inflated with no parent; the list attaches the returned view itself.
        	convertView = lflater.inflate(R.layout.item_traffic_illegal_order_confirm, null);
        	vholder.tvcarno = (TextView)convertView.findViewById(R.id.tvorderconfirm_carno);
        	vholder.tvmoney = (TextView)convertView.findViewById(R.id.tvorderconfirm_money);
        	vholder.tvaddress = (TextView)convertView.findViewById(R.id.tvorderconfirm_address);
        	vholder.tvaction = (TextView)convertView.findViewById(R.id.tvorderconfirm_action);
            convertView.setTag(vholder);
        }
        else
        {
            // A recycled row keeps the holder set when it was first inflated, so all four texts
            // have to be set again below.
            vholder = (ViewHolder)convertView.getTag();
        }
        
        // Each bind reads the record at this position again; nothing from the row previously shown
        // in this view is kept.
        IllegalMDL illegal = lists.get(position);
        vholder.tvcarno.setText(illegal.getCarno());
        vholder.tvmoney.setText(illegal.getDef_fkje());
        vholder.tvaddress.setText(illegal.getWfdd());
        vholder.tvaction.setText(illegal.getWfxw());
        
		return convertView;
	}
	
	/**
	 * Holds the four TextViews of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder{
		TextView tvcarno,tvmoney,tvaddress,tvaction;
	}

}
