/*
 * Shows one merchant on a Baidu map and can plan a driving route to it from the device's current
 * position. onCreate sets up the shared map manager, the map, a location client that reports every
 * second, and the search module, then initOverLay places the merchant marker taken from the
 * "beauty" intent extra. Tapping the marker opens a popup whose navigation button starts a driving
 * search from the last fix, and the search callback swaps any earlier route overlay for the new
 * one. The progress dialog and the cancelSearchRounte flag decide together whether a returning
 * route is drawn.
 */
package com.belrero.cwt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.CarBeautyMDL2;
import com.belrero.cwt.utils.SingleToast;

public class ActivityCarMaintainChild3DetailMap extends BaseActivity{
	private MapController mapController;
	private MapView mapView;
	/**
	 * The merchant marker; popup text, popup position and the route end point are all read from
	 * this item rather than from a tapped index.
	 */
	private OverlayItem mCurItem = null;
	private CheckPointOverlay mCheckPointOverlay;
	private View viewCache;
	private PopupOverlay pop = null;
	private LocationData locData;
	private LocationClient locClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private ProgressDialog mSearchRounteDialog;
	private MKSearch mSearch;
	/**
	 * Set true on every dismissal of the progress dialog and false when a new search starts; while
	 * true the route callback returns early.
	 */
	private boolean cancelSearchRounte;
	/**
	 * The route overlay drawn last, kept so the next result can remove it and only one route shows
	 * at a time.
	 */
	private RouteOverlay preRoute;
	/**
	 * Supplies the marker's coordinates and title, so it must be in the intent before initOverLay
	 * runs.
	 */
	private CarBeautyMDL2 mCarBeautyMDL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager lives on the application and is created and initialised only once,
		// before super.onCreate and before the layout that holds the MapView is set.
		CurrApplication app = (CurrApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new CurrApplication.MyGeneralListener());
        }
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_navigation_detail);
		findViewById(R.id.layout_info).setVisibility(View.GONE);
		
		mCarBeautyMDL=(CarBeautyMDL2) getIntent().getSerializableExtra("beauty");
		
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapController.setZoom(14);
		mapController.enableClick(true);
		mapView.setBuiltInZoomControls(false);
		// This zoom-out listener does not last: initOverLay later sets a new listener on the same
		// view.
		findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapController.zoomOut();
			}
		});
		findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapController.zoomIn();
			}
		});
				
		locClient = new LocationClient(this); 
		locData = new LocationData();
		locClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);////打开gps
		option.setCoorType("bd09ll");     //设置坐标类型
		// Requests a fix every 1000 ms; each one arrives in MyLocationListenner.onReceiveLocation.
		option.setScanSpan(1000);
		locClient.setLocOption(option);
		locClient.start();
		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mapView);
		// The overlay shares locData, which the listener fills in place before calling setData
		// again.
		myLocationOverlay.setData(locData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mapView.refresh();
		
		/************** 初始化覆盖物 */
		initOverLay();
		/************** 初始化搜索模块，注册搜索事件监听 */
        mSearch = new MKSearch();
        // Only the driving-route callback does any work; the other methods are required by the
        // interface and left empty.
        mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,int error) {
				// A search cancelled with the back key draws nothing.
				if(cancelSearchRounte){
					return;
				}
				// A null result only closes the dialog, so any route drawn earlier stays on the
				// map.
				if(result==null){
					if (mSearchRounteDialog.isShowing()) {
						mSearchRounteDialog.dismiss();
					}
					return;
				}else{
					// Dismissing here also sets cancelSearchRounte through the dismiss listener,
					// which blocks later results for this search; drawing below still goes ahead
					// because the check has already passed.
					if (mSearchRounteDialog.isShowing()) {
						mSearchRounteDialog.dismiss();
					}
					RouteOverlay routeOverlay = new RouteOverlay(ActivityCarMaintainChild3DetailMap.this,mapView);

					if(preRoute!=null && mapView.getOverlays().contains(preRoute)){
						mapView.getOverlays().remove(preRoute);
					}
					// Draws only the first route of the first plan in the result.
					routeOverlay.setData(result.getPlan(0).getRoute(0));
					mapView.getOverlays().add(routeOverlay);
					mapView.refresh();
					preRoute = routeOverlay;
				}
			}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,int error) {}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,int error) {}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,int error) {}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult result,int error) {}
			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {}
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {}
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {}
		});
        
        mSearchRounteDialog = new ProgressDialog(this);
        mSearchRounteDialog.setIndeterminate(true);
        mSearchRounteDialog.setMessage("正在搜索");
        // Cancelable, so the back key can close it; that dismissal sets the flag, and the pending
        // result is then ignored.
        mSearchRounteDialog.setCancelable(true);
        mSearchRounteDialog.setCanceledOnTouchOutside(false);
        mSearchRounteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, including the one in the route callback, not only when
				// the user cancels.
				cancelSearchRounte = true;
			}
		});
        
	}
	
	private void initOverLay(){
		//初始化viewcache
		viewCache = getLayoutInflater().inflate(R.layout.activity_navigation_popup_item2, null);
		mCheckPointOverlay = new CheckPointOverlay(getResources().getDrawable(R.drawable.icon_maker), mapView);
		// The latitude and longitude strings are parsed as doubles and scaled by 1E6 to the
		// integer microdegrees GeoPoint takes; for example 39.915 becomes 39915000. A string that
		// is not a number throws here.
		GeoPoint getpoint=new GeoPoint((int)(Double.valueOf(mCarBeautyMDL.getLatitude())*1E6), (int) (Double.valueOf(mCarBeautyMDL.getLongitude())*1E6));
		OverlayItem item=new OverlayItem(getpoint,mCarBeautyMDL.getMerchant(), "");
		mCurItem=item;
		mCheckPointOverlay.addItem(mCurItem);
		mapView.getOverlays().add(mCheckPointOverlay);
		mapView.refresh();
    	// Centres the map on the merchant once its marker is on the map.
    	mapController.animateTo(item.getPoint());
    	
    	// The popup's own click handler is empty; its buttons get their listeners in onTap
    	// instead.
    	pop = new PopupOverlay(mapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});
    	// Replaces the zoom-out listener set in onCreate, so imageView1 now recentres the map on
    	// the merchant.
    	findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapController.animateTo(item.getPoint());
			}
		});
	}
	
	/**
	 * Marker layer for the merchant: tapping the marker shows the popup, and tapping elsewhere on
	 * the map hides it.
	 */
	public class CheckPointOverlay extends ItemizedOverlay{
		public CheckPointOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(int index) {
			getItem(index);
			TextView textView = (TextView) viewCache.findViewById(R.id.text_item);
			ImageView buttonNavigation = (ImageView) viewCache.findViewById(R.id.image_navigation);
			// Listeners are set on the cached popup view at each tap; setting them again only
			// replaces the same listener.
			buttonNavigation.setOnClickListener(mOverlayClickListener);
			ImageView buttonDetail = (ImageView) viewCache.findViewById(R.id.image_detail);
			buttonDetail.setOnClickListener(mOverlayClickListener);
			textView.setText(mCurItem.getTitle());
			// The popup always shows mCurItem, the only item added to this overlay, whatever index
			// was tapped.
			pop.showPopup(viewCache, mCurItem.getPoint(), 60);
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null){
				pop.hidePop();
			}
			// Returns false, so the tap is not reported as handled by this overlay.
			return false;
		}
		
		private View.OnClickListener mOverlayClickListener = new View.OnClickListener(){
			public void onClick(View v){
				switch (v.getId()) {
				case R.id.image_navigation:
					/** 判断定位是否完成了 */
					if (isFirstLoc) {
						SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
						return;
					}
			        //发起驾车线路搜索
			        MKPlanNode start = new MKPlanNode();
			        // 定位点作为起点
			        start.pt = new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6));
			        MKPlanNode end = new MKPlanNode();
			        end.pt = mCurItem.getPoint();
			        mSearch.setDrivingPolicy(1);
			        mSearch.drivingSearch(null, start, null, end);
			        // Clears the flag so this search's result will be drawn; dismissing the dialog
			        // sets it true again.
			        cancelSearchRounte = false;
					mSearchRounteDialog.show();
					break;
				case R.id.image_detail:
					Intent intent=new Intent();
					// ACTION_DIAL opens the dialer with a fixed number filled in; it does not
					// place the call itself.
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:01234567890"));
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}
	
	
	MyLocationOverlay myLocationOverlay = null;
	/**
	 * Receives each fix from locClient, copies it into locData and redraws the location overlay.
	 */
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving locData and isFirstLoc unchanged.
			if (location != null){
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				myLocationOverlay.setData(locData);
				mapView.refresh();
				// Only the first fix, or one flagged by isRequest, moves the map to the user;
				// later fixes just redraw the location marker.
				if (isRequest || isFirstLoc){
					Log.d("LocationOverlay", "receive location, animate to it");
					mapController.animateTo(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *1e6)));
					isRequest = false;
				}
				// Cleared after the first fix, which lets the navigation button start searches.
				isFirstLoc = false;
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
	}
	
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	protected void onDestroy() {
		// Stops the fixes started in onCreate.
		locClient.stop();
		super.onDestroy();
	}
}
