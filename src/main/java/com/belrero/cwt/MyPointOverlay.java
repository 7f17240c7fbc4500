/*
 * Draws a list of OverlayItem points on the map and shows a detail dialog when one is tapped. The
 * base overlay reads items through size() and createItem(i), and it does so again each time
 * populate() runs. For that reason the constructor and setData both call populate() right after
 * replacing GeoList. A tap on an item focuses it and builds a dialog from its title and
 * comma-separated snippet. The dialog closes on an outside touch and is sized from the screen
 * width.
 */
package com.belrero.cwt;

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
import com.belrero.cwt.utils.DeviceUtility;

import java.util.ArrayList;
import java.util.List;

/*
 * 现场采集覆盖物类
 */
public class MyPointOverlay extends ItemizedOverlay<OverlayItem> {

	private Context mContext;
	AlertDialog dialog;
	private Drawable marker;

	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

	public MyPointOverlay(Drawable marker, Context mContext,
			List<OverlayItem> geoList) {
		// boundCenterBottom sets the marker's bounds before the base class gets the drawable.
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = mContext;
		this.GeoList = geoList;
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(int index) {
		// index comes from the base class and points into the same GeoList that createItem served.
		setFocus(GeoList.get(index));
		showImageDetail(index);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {

		return super.onTap(p, mapView);
	}

	/*
	 * 添加覆盖物及图标
	 */
	public void setData(List<OverlayItem> list) {
		// The new list replaces the old one by reference, and populate() must follow so that the
		// base class picks up the new size and items.
		this.GeoList = list;
		populate();
	}

	private void showImageDetail(final int position)// 显示我的位置信息
	{
		View imagedetailView = null;
		imagedetailView = LayoutInflater.from(mContext).inflate(
				R.layout.view_showmypoi, null);
		TextView name = (TextView) imagedetailView.findViewById(R.id.poiname);
		name.setText(GeoList.get(position).getTitle());
		TextView address = (TextView) imagedetailView.findViewById(R.id.address);
		// The snippet holds the address before the first comma and the phone after it. For "A,B"
		// the address is "A" and the phone "B"; for "A" only the address is set.
		String[] info = GeoList.get(position).getSnippet().split(",");
		String address1 = info[0];
		if (address1 != null && address1.equals("")) {
			
		}
		address.setText("地址：" + address1);
		TextView phone = (TextView) imagedetailView.findViewById(R.id.phone);
		// With no second part, the phone view keeps whatever text the layout gives it.
		if (info.length>1&&!info[1].equals("")&&info!=null) {
			phone.setText("电话：" + info[1]);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(imagedetailView);
		dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				
			}
		});
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
		// Makes the dialog 20 pixels narrower than the first value of getScreenSize, taken as the
		// screen width.
		params.width=DeviceUtility.getScreenSize(mContext)[0]-20;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);//弹出对话框动画
	}
}
