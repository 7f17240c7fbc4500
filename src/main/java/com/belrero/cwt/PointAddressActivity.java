/*
 * Shows a map with one marker for a location passed in as a PointAddMDL extra, together with the
 * device's own position. onCreate inflates the layout, then init binds the views and reads the
 * extra, then initmap builds the map, which needs mMapView and pointaddmdl already set by init.
 * One shared listener drives the three buttons: pan to the device location, pan back to the
 * marker, or close the screen. Location updates switched on in initmap are switched off in
 * onDestroy.
 */
package com.belrero.cwt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;
import com.belrero.cwt.model.PointAddMDL;

import java.util.LinkedList;
import java.util.List;

public class PointAddressActivity extends MapActivity{
	private GeoPoint point;
	/**
	 * Marker position taken from the extra; stays null when no PointAddMDL arrived, and then the
	 * reset button does nothing.
	 */
	private GeoPoint point1;
	private MapController mMapController;
	private MapView mMapView;
	Button btnLocation;
	Button btnrest;
	Button btnmapBack;
	TextView tvBaseTitle;
	private MyLocationOverlay mLocationOverlay;
	private List<OverlayItem> overlaylist;
	PointAddMDL pointaddmdl=null;
	private MyPointOverlay myoverlay;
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
		tvBaseTitle=(TextView)findViewById(R.id.tvBaseTitle);
		btnmapBack=(Button)findViewById(R.id.btnmapBack);
		tvBaseTitle.setText("办理位置");
		 pointaddmdl=(PointAddMDL)this.getIntent().getSerializableExtra("pointaddmdl");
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
	     // Fixed starting center in the integer microdegree units GeoPoint uses; when a marker
	     // exists, animateTo moves the view away from it.
	     point = new GeoPoint(39982378,116304923);    
	     mMapController.setCenter(point); 
	     
	     mMapController.setZoom(12); 
	     
	     mLocationOverlay = new MyLocationOverlay(this, mMapView);
	     mMapView.getOverlays().add(mLocationOverlay);
	     
	     
	     mLocationOverlay.enableMyLocation();
	     
	     Drawable marker=getResources().getDrawable(R.drawable.ic_main_location);  //得到要放置的图片
	     marker.setBounds(0,0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
	     
	    
	     
	     overlaylist = new LinkedList<OverlayItem>();
	     if(pointaddmdl!=null){
	    	 // The latitude and longitude strings are parsed as decimal degrees and scaled by 1E6
	    	 // into integer microdegrees; for example "39.5" becomes 39500000. The cast truncates,
	    	 // and a string that is not a number makes parseDouble throw NumberFormatException.
	    	 GeoPoint pointnew = new GeoPoint((int)(Double.parseDouble(pointaddmdl.getLatitude())*1E6),(int)(Double.parseDouble(pointaddmdl.getLongitude())*1E6));
	    	 OverlayItem overitem = new OverlayItem(pointnew,"办理位置信息",pointaddmdl.getAddress()+","+pointaddmdl.getPhone());
	    	 overlaylist.add(overitem);
	    	 point1=pointnew;
	     }
	     // The overlay is added even when the list is empty, so a missing extra just leaves the
	     // map without a marker.
	     myoverlay = new MyPointOverlay(marker, this, overlaylist);
	     mMapView.getOverlays().add(myoverlay);
	     
	     if(point1!=null){
		     mMapController.animateTo(point1);
	     }
	     
	     
		
	}
	
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnLocation){
				 
					 
				     // getMyLocation is null until a fix has arrived, so an early tap on the
				     // location button has no effect.
				     if((mLocationOverlay.getMyLocation())!=null){
				    	mMapController.animateTo(mLocationOverlay.getMyLocation());
				    	mMapController.setCenter(mLocationOverlay.getMyLocation());
				     }
			}else if(v.getId()==R.id.btnReset){
				 if(point1!=null){
				     mMapController.animateTo(point1);
				 }
			}else if(v.getId()==R.id.btnmapBack){
				PointAddressActivity.this.finish();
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
