/*
 * Shows a map with one marker built from separate string extras, plus the device's own position,
 * using the same three-button handling as the address map screen. init binds the views and
 * listeners, and initmap reads the extras and creates the overlay with an empty list. One second
 * later, a posted task fills that list with the marker and pans to it. point1 is shared by that
 * task and the reset button, so reset does nothing until the task has run.
 */
package com.belrero.cwt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;

import java.util.LinkedList;
import java.util.List;

public class PointMapActivity extends MapActivity{
	private GeoPoint point;
	private GeoPoint point1;
	private MapController mMapController;
	private MapView mMapView;
	Button btnLocation;
	Button btnrest;
	Button btnmapBack;
	private MyLocationOverlay mLocationOverlay;
	private List<OverlayItem> overlaylist;
	
	private MyPointOverlay myoverlay;
	/**
	 * These empty defaults are replaced in initmap by getStringExtra, which returns null for an
	 * extra that is absent.
	 */
	String Longitude="";
	String Latitude="";
	String title="";
	String addr="";
	String tel="";
	/**
	 * 用于初始化地图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.pointmaplayout);
		
		 init();
		 initmap();
		
	}
    /**
     * 初始化控件
     */
	private void init(){
		mMapView=(MapView)findViewById(R.id.pointmap);
		btnLocation=(Button)findViewById(R.id.btnLocation);
		btnrest=(Button)findViewById(R.id.btnReset);
		btnmapBack=(Button)findViewById(R.id.btnmapBack);
		btnLocation.setOnClickListener(onclick);
        btnmapBack.setOnClickListener(onclick);
        btnrest.setOnClickListener(onclick);
        
	}
	/**
	 * 初始化地图
	 */
	private void initmap(){
		 mMapView.setBuiltInZoomControls(true); 
		 mMapController=mMapView.getController();
	     point = new GeoPoint(39982378,116304923);    
	     mMapController.setCenter(point); 
	     
	     mMapController.setZoom(12); 
	     
	     mLocationOverlay = new MyLocationOverlay(this, mMapView);
	     mMapView.getOverlays().add(mLocationOverlay);
	     
	     
	     mLocationOverlay.enableMyLocation();
	     
	     Drawable marker=getResources().getDrawable(R.drawable.ic_main_location);  //得到要放置的图片
	     marker.setBounds(0,0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
	     
	     Longitude=this.getIntent().getStringExtra("longitude");
	     Latitude=this.getIntent().getStringExtra("latitude");
	     title=this.getIntent().getStringExtra("title");
	     addr=this.getIntent().getStringExtra("addr");
	     tel=this.getIntent().getStringExtra("tel");
	     
	     overlaylist = new LinkedList<OverlayItem>();
	     myoverlay = new MyPointOverlay(marker, this, overlaylist);
	     mMapView.getOverlays().add(myoverlay);
	     // The Handler belongs to the thread running onCreate, so the task runs on the UI thread
	     // about 1000 ms later and may touch the map and overlay directly.
	     new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Only Longitude is checked here, so when Longitude is present Latitude must also
				// hold a decimal-degree string before it is parsed and scaled by 1E6.
				if(Longitude!=null&&!"".equals(Longitude)){
					 // Clearing first keeps the list at exactly one item.
					 overlaylist.clear();
					 point1 = new GeoPoint((int)(Double.parseDouble(Latitude)*1E6),(int)(Double.parseDouble(Longitude)*1E6));
			     	 OverlayItem overitem = new OverlayItem(point1,title,addr+","+tel);
					 overlaylist.add(overitem);
					 // Hands the updated list to the overlay, which was built earlier with the
					 // empty list.
					 myoverlay.setData(overlaylist);
					 mMapController.animateTo(point1);
				}
			}
		}, 1000);
		
	}
	
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnLocation){
				 
					 
				     if((mLocationOverlay.getMyLocation())!=null){
				    	mMapController.animateTo(mLocationOverlay.getMyLocation());
				    	mMapController.setCenter(mLocationOverlay.getMyLocation());
				     }
			}else if(v.getId()==R.id.btnReset){
				 if(point1!=null){
				     mMapController.animateTo(point1);
				 }
			}else if(v.getId()==R.id.btnmapBack){
				PointMapActivity.this.finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the location updates started in initmap.
		mLocationOverlay.disableMyLocation();
		super.onDestroy();
	}

}
