/*
 * Inflates the map preview layout into this LinearLayout and keeps the MapView found by the id
 * bmapView, so a host can reach it through getMapView; the view does nothing else with the map.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;
import com.belrero.cwt.R;

/**
 * 地图违章预览视图
 */
public class TrafficIllegalView3 extends LinearLayout {
	private LayoutInflater mInflater;
	private View mainView;
	private MapView mapView;
	public TrafficIllegalView3(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mainView = mInflater.inflate(R.layout.activity_new_of_traffic_view3, this, true);
		mapView=(MapView) findViewById(R.id.bmapView);
	}
	
	public MapView getMapView(){
		return mapView;
	}
	
	}
