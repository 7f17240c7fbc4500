/*
 * Wraps a Baidu LocationClient in a single shared instance. openLocation builds the client with
 * GPS, full address, bd09ll coordinates and POI details, and registers an internal listener;
 * startlocation starts it and requests a fix; closeLocation stops it if it is running. Each
 * non-null fix is passed to the one Locationlistener set through setLocationListener, so
 * openLocation must run before startlocation, and a listener must be set before a fix arrives.
 */
package com.belrero.cwt.common;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationHelper {

	protected boolean enableLocation = false;
	public LocationClient mLocClient = null;
	private static BDLocationHelper bdlocationhelper;
	private Context ct;
	Locationlistener llistener;

	public interface Locationlistener {
		public void locatoncomplete(BDLocation location);
	}

	private BDLocationHelper(Context context) {
		ct = context;
	}

	/**
	 * Only the first caller's context is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static BDLocationHelper getInstance(Context context){
		if(bdlocationhelper==null){
			bdlocationhelper = new BDLocationHelper(context);
		}
		return bdlocationhelper;
	}

	public void closeLocation() {
		if (mLocClient != null) {
			if (mLocClient.isStarted()) {
				Log.i("BD1", "close");
				mLocClient.stop();
			}
		}
	}

	/**
	 * Does nothing until openLocation has created the client.
	 */
	public void startlocation() {
		if (mLocClient != null) {
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}

	public void openLocation() {
		// Each call builds a new client and replaces the reference, so closeLocation afterwards
		// reaches only the newest client.
		mLocClient = new LocationClient(ct);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.disableCache(false);
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(locationlistener); // 注册监听函数
	}

	public void setLocationListener(Locationlistener lolistener) {
		llistener = lolistener;
	}
	/**
	 * 定位完成监听
	 */
	private BDLocationListener locationlistener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// llistener is called without a null check, so setLocationListener must have run
				// before any fix is delivered.
				llistener.locatoncomplete(location);
				Log.i("BD1", location.getLatitude() + "");
				Log.i("BD1", location.getLongitude() + "");
			}
		}

		@Override
		public void onReceivePoi(BDLocation poilocation) {
		}
	};
}
