/*
 * Shows a list of OverlayItem markers on a mapabc MapView and opens a detail dialog when one is
 * tapped. The base overlay learns its items through size and createItem, which both read GeoList.
 * For that reason populate must run after every list change, as the constructor and setData do. A
 * tap focuses the item and builds a dialog from its title and its comma-separated snippet.
 */
package com.belrero.cwt.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.map.ItemizedOverlay;
import com.mapabc.mapapi.map.MapView;
import com.belrero.cwt.R;
import com.belrero.cwt.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * Holds the most recent detail dialog; each tap replaces it.
	 */
	AlertDialog dialog;
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	private Drawable marker;
	private Context mContext;

	public MyOverlay(Drawable marker, Context context,List<OverlayItem> GeoList) {
		// boundCenterBottom anchors the marker's bottom centre on its point.
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;
		this.GeoList = GeoList;
		this.populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	// 覆盖itemlizedOverlays的命中测试方法,点击事件在此处继承
	@Override
	protected boolean onTap(int i) {
		setFocus(GeoList.get(i));
		showImageDetail(i);
		// Returning true marks the tap as handled.
		return true;
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public void setData(List<OverlayItem> GeoList) {
		this.GeoList=GeoList;
		this.populate();
	}
	
	private void showImageDetail(int position) {

		View imagedetailView = LayoutInflater.from(mContext).inflate(R.layout.view_showmypoi,	null);

		TextView name = (TextView) imagedetailView.findViewById(R.id.poiname);
		name.setText(GeoList.get(position).getTitle());

		TextView address = (TextView) imagedetailView.findViewById(R.id.address);
		// The snippet is split on commas, so "12 Road,5551234" gives the address "12 Road" and the
		// phone "5551234". With no comma, only the address is set and the phone view keeps its
		// layout text.
		String _address[] = GeoList.get(position).getSnippet().split(",");
		if(_address[0]!=null&&_address[0].equals("")){
		}
		address.setText("地址：" + _address[0]);

		TextView phone = (TextView) imagedetailView.findViewById(R.id.phone);
		if(_address.length>1){
			if(!_address[1].equals("")&&_address[1]!=null){
				phone.setText("电话：" + _address[1]);
			}
		}
 

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(imagedetailView);
		dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
		// Window attributes are changed after show. This sets the dialog width to the first value
		// from DeviceUtility.getScreenSize minus 20.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = DeviceUtility.getScreenSize(mContext)[0] - 20;

		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画

	}
}
