/*
 * Runs a map screen that shows the device's position, geocodes a typed address in a chosen city,
 * searches nearby places by category, shows locally stored car-care and repair shops, and plans
 * driving routes to a tapped marker. onCreate wires one search client whose callbacks redraw the
 * map overlays, and one location client whose fixes fill the shared locData. Every tappable
 * overlay opens the same bubble view, viewCache, and its navigation button starts a driving search
 * from locData to the tapped point. The isFirstLoc flag gates nearby searches and route planning
 * until the first fix arrives. The cancelSearchRounte flag lets a dismissed progress dialog
 * suppress a late route result.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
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
import com.belrero.cwt.common.DataBaseManager;
import com.belrero.cwt.model.CarBeautyMDL2;
import com.belrero.cwt.utils.SingleToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityNavigation extends BaseActivity {

	private MapView mapView;
	private MapController mMapController = null;
	LocationClient mLocClient;
	/**
	 * The one fix object shared by the location overlay, the nearby searches and the route start
	 * points. It holds degrees, and every GeoPoint built from it multiplies by 1E6, so a latitude
	 * of 22.8 becomes 22800000.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	MyLocationOverlay myLocationOverlay = null;

	/**
	 * Set by requestLocClick so that the next fix recenters the map, then cleared by that fix.
	 */
	boolean isRequest = false;
	/**
	 * Stays true until the first fix is received. While it is true, nearby searches and route
	 * planning show a prompt instead of running.
	 */
	boolean isFirstLoc = true;

	LinearLayout popupDim;
	View popupView;
	PopupWindow poiPopupWindow;
	Button btnPoi;
	ImageView btnLocaButton;
	private TextView textItem;

	private MKSearch mSearch;
	private EditText poiSearch;
	private TextView tvsearchcity;
	private Button searchConfirm;
	private ProgressBar mCurrentSearchBar;
	private ImageView mCurrentSearchPoi;
	private ImageView gasPoi;
	private ImageView parkPoi;
	private ImageView emergencyPoi;
	private ImageView foodPoi;
	private ImageView beautyPoi;
	private ImageView repairPoi;
	ProgressBar gasBar;
	private ProgressBar parkBar;
	private ProgressBar emergencyBar;
	private ProgressBar foodBar;
	private ProgressBar beautyBar;
	private ProgressBar repairBar;
	/**
	 * The route overlay drawn last, kept so the next route result can take it off the map before
	 * adding its own.
	 */
	private RouteOverlay preRoute;
	/**
	 * A single bubble view shared by every overlay's tap handler. It is added to the map at a
	 * tapped item and removed on a tap elsewhere on the map.
	 */
	private View viewCache;
	/**
	 * Full copies of the shop markers built in initOverLay. They let the beauty and repair
	 * overlays be emptied with removeAll and refilled later.
	 */
	private ArrayList<OverlayItem> itemsBeauty;
	private ArrayList<OverlayItem> itemsRepair;

	List<CarBeautyMDL2> mCarBeautyMDLs;
	List<CarBeautyMDL2> mCarRepairMDLs;
	/**
	 * The item last tapped in the POI, beauty or repair overlay. The navigation buttons of those
	 * overlays read it as the route destination.
	 */
	private OverlayItem mCurItem = null;
	private MyOverlay2 mOverlay2 = null;
	private BeautyOverlay mBeautyOverlay = null;
	private RepairOverlay mRepairOverlay = null;
	private ProgressDialog mSearchRounteDialog;
	/**
	 * Set true by any dismissal of the progress dialog, including the programmatic ones. Each
	 * route request sets it false just before showing the dialog, so only a route result that
	 * arrives after a dismissal is dropped.
	 */
	private boolean cancelSearchRounte;
	private Handler mHandler;

	/**
	 * The names offered by the city picker. The chosen name, plus a fixed suffix, is passed as the
	 * city argument of the geocode request.
	 */
	String[] citys = { "南宁", "柳州", "桂林", "玉林", "梧州", "钦州", "百色", "贵港", "河池",
			"来宾", "北海", "崇左", "防城港", "贺州" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		CurrApplication app = (CurrApplication) this.getApplication();
		// The shared map manager is created once per application and initialized before
		// super.onCreate and setBaseContentView, so it already exists when the layout's MapView is
		// inflated.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new CurrApplication.MyGeneralListener());
		}

		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_navigation);
		setcentertitle("指路服务");
		mapView = (MapView) findViewById(R.id.bmapView);
		popupDim = (LinearLayout) findViewById(R.id.popup_dim);
		tvsearchcity = (TextView) findViewById(R.id.editText2);
		poiSearch = (EditText) findViewById(R.id.editText1);
		searchConfirm = (Button) findViewById(R.id.button1);
		tvsearchcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ActivityNavigation.this)
						.setTitle("选择城市")
						.setItems(citys,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										tvsearchcity.setText(citys[which]);
										dialog.dismiss();

									}
								}).show();

			}
		});

		searchConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the city and the address must be non-empty. An empty field shows a toast
				// and sends no request.
				if (tvsearchcity.getText().toString().equals("")) {
					SingleToast.show(v.getContext(), "请选择城市", Toast.LENGTH_SHORT);

				} else if (poiSearch.getText().toString().equals("")) {
					SingleToast.show(v.getContext(), "请输入详细地址", Toast.LENGTH_SHORT);
				} else {
					// The geocode is asynchronous. onGetAddrResult dismisses the progress dialog
					// shown on the next line and moves the map.
					mSearch.geocode(poiSearch.getText().toString(),
							tvsearchcity.getText().toString() + "市");
					mSearchRounteDialog.show();
				}
			}
		});
		// 初始化搜索模块，注册搜索事件监听
		mSearch = new MKSearch();
		// All search results return through this single listener, so whichever request was issued
		// last decides what is drawn. Only the POI, geocode and driving-route callbacks do any
		// work.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (mCurrentSearchBar != null) {
					// The tapped category's spinner is hidden and its icon is restored before the
					// error checks, so a failed or empty search still leaves the button usable
					// again.
					mCurrentSearchBar.setVisibility(View.GONE);
				}
				if (mCurrentSearchPoi != null) {
					mCurrentSearchPoi.setVisibility(View.VISIBLE);
				}
				// Error 100 gets its own "no results" toast. Any other nonzero code, or a null
				// result, gets a generic error toast. Both return before the map is touched.
				if (error == 100) {
					Toast.makeText(ActivityNavigation.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					return;
				} else if (error != 0 || res == null) {
					Toast.makeText(ActivityNavigation.this, "搜索出错啦..",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Results without a point are skipped. A result whose points are all null still
				// clears the map and leaves an empty overlay.
				MyPoiOverLayer poiOverlay = new MyPoiOverLayer(getResources()
						.getDrawable(R.drawable.icon_maker), mapView);
				Iterator<MKPoiInfo> iterator = res.getAllPoi().iterator();
				// 将地点以标记的形式显示在地图上
				while (iterator.hasNext()) {
					MKPoiInfo info = iterator.next();
					if (info.pt == null) {
						continue;
					}
					OverlayItem item = new OverlayItem(info.pt, info.name,
							info.address);
					poiOverlay.addItem(item);
				}
				// Clearing removes every overlay, including the location overlay, any route and
				// the shop overlays. The location listener adds its overlay back on the next fix,
				// and the shop buttons then take their "not on map" branch.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(poiOverlay);
				mapView.refresh();

				// 移动到第一个有坐标的地点
				iterator = res.getAllPoi().iterator();
				// A second pass over the same list centers the map on the first result that has a
				// point, then stops.
				while (iterator.hasNext()) {
					MKPoiInfo info = iterator.next();
					if (info.pt == null) {
						continue;
					}
					mapView.getController().animateTo(info.pt);

					break;
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				// Dismissing here also runs the dismiss listener, which sets cancelSearchRounte.
				mSearchRounteDialog.dismiss();
				if (result == null) {
					return;
				}
				OverlayItem overlatItem = new OverlayItem(result.geoPt,
						result.strAddr, "");
				// The one geocode overlay is reused: its previous marker is removed so only the
				// newest address is shown, and the map is cleared before it is added.
				mOverlay2.removeAll();
				mOverlay2.addItem(overlatItem);
				mapView.getOverlays().clear();
				mapView.getOverlays().add(mOverlay2);
				mapView.refresh();
				// An open bubble from an earlier tap is removed, because its overlay was just
				// cleared from the map.
				if (mapView.indexOfChild(viewCache) > -1) {
					mapView.removeView(viewCache);
				}
				mMapController.animateTo(overlatItem.getPoint());

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int error) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int error) {
				// A search cancelled with the back key draws nothing.
				if (cancelSearchRounte) {
					return;
				}
				// A null result only closes the dialog, and the current route stays on the map.
				if (result == null) {
					if (mSearchRounteDialog.isShowing()) {
						mSearchRounteDialog.dismiss();
					}
					return;
				}
				if (mSearchRounteDialog.isShowing()) {
					mSearchRounteDialog.dismiss();
				}
				RouteOverlay routeOverlay = new RouteOverlay(
						ActivityNavigation.this, mapView);
				// The previous route is removed only if it is still on the map, because a POI or
				// geocode result may already have cleared it.
				if (preRoute != null
						&& mapView.getOverlays().contains(preRoute)) {
					mapView.getOverlays().remove(preRoute);
				}
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(result.getPlan(0).getRoute(0));
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();

				// Remembered so the next route result can replace it.
				preRoute = routeOverlay;
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {

			}
		});

		// Zoom starts at level 14. The two image buttons below step it out and in, because the
		// built-in zoom controls are turned off.
		mMapController = mapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController.setZoom(14);// 设置地图zoom级别
		mMapController.enableClick(true);
		mapView.setBuiltInZoomControls(false);
		findViewById(R.id.imageView1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMapController.zoomOut();

					}
				});
		findViewById(R.id.imageView2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMapController.zoomIn();
					}
				});

		findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:114");
						intent.setData(data);
						startActivity(intent);

					}
				});

		// The location client asks for GPS, coordinates of type bd09ll, and an update every 1000
		// ms. Every update goes to myListener.
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		mLocClient.start();

		// The overlay is bound to locData before any fix arrives. Later fixes change the same
		// object and call setData again.
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locData);
		mapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mapView.refresh();

		btnPoi = (Button) findViewById(R.id.btn_poi);
		btnLocaButton = (ImageView) findViewById(R.id.btn_location);
		btnPoi.setOnClickListener(mClickListener);
		btnLocaButton.setOnClickListener(mClickListener);

		popupView = getLayoutInflater().inflate(
				R.layout.activity_navigation_popupwindow, null);
		// The popup is 90% of the screen width, so a screen 1080 px wide gives 972 px. Its height
		// wraps its content.
		poiPopupWindow = new PopupWindow(popupView,
				(int) (getResources().getDisplayMetrics().widthPixels * 0.9),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		poiPopupWindow.setAnimationStyle(R.style.scale_popup_window_left);
		// With a background drawable set, the focusable popup can be dismissed by an outside touch
		// or the back key.
		poiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		poiPopupWindow.setFocusable(true);
		poiPopupWindow.setOutsideTouchable(true);
		// The dim layer is shown when the popup opens in mClickListener and hidden here on every
		// kind of dismissal.
		poiPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupDim.setVisibility(View.GONE);

			}
		});

		gasPoi = (ImageView) popupView.findViewById(R.id.poi_gas);
		parkPoi = (ImageView) popupView.findViewById(R.id.poi_park);
		emergencyPoi = (ImageView) popupView.findViewById(R.id.poi_emergency);
		foodPoi = (ImageView) popupView.findViewById(R.id.poi_food);
		beautyPoi = (ImageView) popupView.findViewById(R.id.poi_wash);
		repairPoi = (ImageView) popupView.findViewById(R.id.poi_repair);

		gasBar = (ProgressBar) popupView.findViewById(R.id.poi_gas_bar);
		parkBar = (ProgressBar) popupView.findViewById(R.id.poi_park_bar);
		emergencyBar = (ProgressBar) popupView
				.findViewById(R.id.poi_emergency_bar);
		foodBar = (ProgressBar) popupView.findViewById(R.id.poi_food_bar);
		beautyBar = (ProgressBar) popupView.findViewById(R.id.poi_wash_bar);
		// Each category icon has a spinner, swapped in while its search is running.
		repairBar = (ProgressBar) popupView.findViewById(R.id.poi_repair_bar);

		gasPoi.setOnClickListener(mClickListener);
		parkPoi.setOnClickListener(mClickListener);
		emergencyPoi.setOnClickListener(mClickListener);
		foodPoi.setOnClickListener(mClickListener);
		beautyPoi.setOnClickListener(mClickListener);
		repairPoi.setOnClickListener(mClickListener);

		// The shop lists must be loaded before initOverLay, which iterates over both of them.
		DataBaseManager db = new DataBaseManager(this);
		db.openDatabase();
		mCarBeautyMDLs = db.getAllCarBeauty();
		mCarRepairMDLs = db.getAllCarRepair();

		db.closeDatabase();
		initOverLay();
		mSearchRounteDialog = new ProgressDialog(this);
		mSearchRounteDialog.setIndeterminate(true);
		mSearchRounteDialog.setMessage("正在搜索");
		mSearchRounteDialog.setCancelable(true);
		mSearchRounteDialog.setCanceledOnTouchOutside(false);
		// The dialog is cancelable, so the back key dismisses it and sets the flag that drops the
		// pending route result.
		mSearchRounteDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						cancelSearchRounte = true;
					}
				});

	}

	/**
	 * Builds the reused geocode overlay and the two shop overlays from the loaded lists. It also
	 * creates the shared bubble view.
	 */
	private void initOverLay() {
		mOverlay2 = new MyOverlay2(
				getResources().getDrawable(R.drawable.ic_main_location),
				mapView);
		mBeautyOverlay = new BeautyOverlay(getResources().getDrawable(
				R.drawable.icon_maker), mapView);
		mRepairOverlay = new RepairOverlay(getResources().getDrawable(
				R.drawable.icon_maker), mapView);
		for (CarBeautyMDL2 carBeautyMDL : mCarBeautyMDLs) {
			// Shops with a null or empty latitude get no marker. The others have their string
			// coordinates parsed and scaled by 1E6.
			if (carBeautyMDL.getLatitude() == null
					|| carBeautyMDL.getLatitude().equals("")) {
				continue;
			}
			GeoPoint point = new GeoPoint(
					(int) (Double.valueOf(carBeautyMDL.getLatitude()) * 1E6),
					(int) (Double.valueOf(carBeautyMDL.getLongitude()) * 1E6));
			OverlayItem overlayItem = new OverlayItem(point,
					carBeautyMDL.getMerchant(), "");
			mBeautyOverlay.addItem(overlayItem);
		}
		// The built items are copied here so that a later removeAll on the overlay does not lose
		// them.
		itemsBeauty = new ArrayList<OverlayItem>();
		itemsBeauty.addAll(mBeautyOverlay.getAllItem());
		for (CarBeautyMDL2 repairBeautyMDL : mCarRepairMDLs) {
			if (repairBeautyMDL.getLatitude() == null
					|| repairBeautyMDL.getLatitude().equals("")) {
				continue;
			}
			GeoPoint point = new GeoPoint(
					(int) (Double.valueOf(repairBeautyMDL.getLatitude()) * 1E6),
					(int) (Double.valueOf(repairBeautyMDL.getLongitude()) * 1E6));
			OverlayItem overlayItem = new OverlayItem(point,
					repairBeautyMDL.getName(), "");
			mRepairOverlay.addItem(overlayItem);
		}
		itemsRepair = new ArrayList<OverlayItem>();
		itemsRepair.addAll(mRepairOverlay.getAllItem());
		// The bubble is inflated once and reused by every overlay's tap handler.
		viewCache = getLayoutInflater().inflate(
				R.layout.activity_navigation_popup_item, null);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_poi:
				// The button toggles the popup. Opening it also shows the dim layer, which the
				// popup's dismiss listener hides again.
				if (poiPopupWindow.isShowing()) {
					poiPopupWindow.dismiss();
				} else {
					int[] location = new int[2];
					btnPoi.getLocationInWindow(location);
					// The popup content is measured off-screen only to read its height, because
					// the window has not been laid out yet.
					Bitmap bitmap = getBitmapFromView(popupView);
					int h = bitmap.getHeight();
					// The popup's left edge is half the button's x, and its top is set so that its
					// bottom meets the button's top. For a button at (400, 1700) and a popup 300
					// px high, it opens at (200, 1400).
					int x = location[0] / 2;
					int y = location[1] - h;
					poiPopupWindow.showAtLocation(btnPoi, Gravity.NO_GRAVITY, x,
							y);
					popupDim.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_location:
				requestLocClick();
				break;
			case R.id.poi_gas:
				// The search needs a fix. It is centered on locData with a radius of 5000, and its
				// result arrives in onGetPoiResult.
				if (!isFirstLoc) {
					gasPoi.setVisibility(View.INVISIBLE);
					gasBar.setVisibility(View.VISIBLE);
					// The tapped icon and its spinner are remembered so that onGetPoiResult can
					// swap them back when the result arrives.
					mCurrentSearchPoi = gasPoi;
					mCurrentSearchBar = gasBar;
					mSearch.poiSearchNearBy(
							"加油站",
							new GeoPoint((int) (locData.latitude * 1E6),
									(int) (locData.longitude * 1E6)), 5000);
				} else {
					SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.poi_park:
				if (!isFirstLoc) {
					parkPoi.setVisibility(View.INVISIBLE);
					parkBar.setVisibility(View.VISIBLE);
					mCurrentSearchPoi = parkPoi;
					mCurrentSearchBar = parkBar;
					mSearch.poiSearchNearBy(
							"停车场",
							new GeoPoint((int) (locData.latitude * 1E6),
									(int) (locData.longitude * 1E6)), 5000);
				} else {
					SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.poi_emergency:
				if (!isFirstLoc) {
					emergencyPoi.setVisibility(View.INVISIBLE);
					emergencyBar.setVisibility(View.VISIBLE);
					mCurrentSearchPoi = emergencyPoi;
					mCurrentSearchBar = emergencyBar;
					mSearch.poiSearchNearBy(
							"医院",
							new GeoPoint((int) (locData.latitude * 1E6),
									(int) (locData.longitude * 1E6)), 5000);
				} else {
					SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.poi_food:
				if (!isFirstLoc) {
					foodPoi.setVisibility(View.INVISIBLE);
					foodBar.setVisibility(View.VISIBLE);
					mCurrentSearchPoi = foodPoi;
					mCurrentSearchBar = foodBar;
					mSearch.poiSearchNearBy(
							"美食",
							new GeoPoint((int) (locData.latitude * 1E6),
									(int) (locData.longitude * 1E6)), 5000);
				} else {
					SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
				}
				break;
			case R.id.poi_wash:
				// The first item of the stored copy decides where the map moves whenever the
				// markers are shown.
				if (mapView.getOverlays().contains(mBeautyOverlay)) {
					if (mBeautyOverlay.getAllItem().size() > 0) {
						mBeautyOverlay.removeAll();
						mapView.refresh();
					} else {

						// A tap cycles three states. If the overlay is off the map, it is added with all its items.
						// If it is on the map with items, it is emptied. If it is on the map but
						// empty, its items are refilled from itemsBeauty. A POI or geocode result
						// clears every overlay, so the next tap takes the add branch again.
						mBeautyOverlay.addItem(itemsBeauty);
						mapView.refresh();
						mMapController.animateTo(itemsBeauty.get(0).getPoint());
					}
				} else {
					mBeautyOverlay.removeAll();
					mBeautyOverlay.addItem(itemsBeauty);
					mapView.getOverlays().add(mBeautyOverlay);
					mapView.refresh();
					mMapController.animateTo(itemsBeauty.get(0).getPoint());

				}

				break;
			case R.id.poi_repair:
				// Uses the same three-state cycle as the car-care button, with the repair overlay
				// and its stored items.
				if (mapView.getOverlays().contains(mRepairOverlay)) {
					if (mRepairOverlay.getAllItem().size() > 0) {
						mRepairOverlay.removeAll();
						mapView.refresh();
					} else {
						mRepairOverlay.addItem(itemsRepair);
						mapView.refresh();
						mMapController.animateTo(itemsRepair.get(0).getPoint());
					}
				} else {
					mRepairOverlay.removeAll();
					mRepairOverlay.addItem(itemsRepair);
					mapView.getOverlays().add(mRepairOverlay);
					mapView.refresh();
					mMapController.animateTo(itemsRepair.get(0).getPoint());

				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		/**
		 * MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		 */
		mapView.onPause();
		// Stopping the client here ends the one-second location updates while the screen is
		// paused; onResume starts it again.
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// onPause stopped the client; start it again so fixes resume.
		if (mLocClient != null && !mLocClient.isStarted())
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/**
		 * 杀死Activity时将地图销毁
		 */
		mapView.destroy();
		// The search client is released along with the map view when the screen is destroyed.
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/**
		 * 在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState(outState)
		 */
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		/**
		 * 在activity执行onRestoreInstanceState时执行MapView.onRestoreInstanceState(savedInstanceState)
		 */
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		// The flag makes the next fix recenter the map, even after the first fix has already
		// arrived.
		isRequest = true;
		mLocClient.requestLocation();
		SingleToast.show(this, "正在定位...", Toast.LENGTH_SHORT);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes can arrive from the client's callback, so a null fix or a missing map is
			// ignored.
			if (location == null || mapView == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			// The overlay is added back if a POI or geocode result cleared the map since the last
			// fix.
			if (mapView.getOverlays().indexOf(myLocationOverlay) <= -1) {
				mapView.getOverlays().add(myLocationOverlay);
			}
			mapView.refresh();
			// The map follows the device only on the first fix or after a manual locate request.
			// The periodic fixes after that only move the marker.
			if (isRequest || isFirstLoc) {
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				isRequest = false;
			}

			// From here on, nearby searches and route planning are allowed.
			isFirstLoc = false;

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Holds the single geocode marker. Unlike the other overlays, it keeps the tapped item in its
	 * own field instead of mCurItem.
	 */
	public class MyOverlay2 extends ItemizedOverlay {

		OverlayItem item;

		public MyOverlay2(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			// The item is kept for the navigation button, which may be clicked after this tap
			// returns.
			item = getItem(index);
			TextView txtview = (TextView) viewCache
					.findViewById(R.id.text_item);
			ImageView buttonNavigation = (ImageView) viewCache
					.findViewById(R.id.image_navigation);
			buttonNavigation.setOnClickListener(mOverlayClickListener);

			ImageView buttonDetail = (ImageView) viewCache
					.findViewById(R.id.image_detail);
			buttonDetail.setOnClickListener(mOverlayClickListener);
			txtview.setText(item.getTitle());
			// The bubble is anchored at the item's point and raised by the marker's height, so it
			// sits above the marker instead of covering it.
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					item.getPoint(), 0, -item.getMarker().getIntrinsicHeight(),
					81);
			mapView.addView(viewCache, layoutParam);
			return true;
		}

		private View.OnClickListener mOverlayClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.image_navigation:
					if (isFirstLoc) {
						SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
					} else {
						// The route runs from the current fix to the tapped point, with no city
						// given for either end.
						MKPlanNode start = new MKPlanNode();
						start.pt = new GeoPoint(
								(int) (locData.latitude * 1E6),
								(int) (locData.longitude * 1E6));
						MKPlanNode end = new MKPlanNode();
						end.pt = item.getPoint();
						mSearch.setDrivingPolicy(1);
						mSearch.drivingSearch(null, start, null, end);
						// The flag is cleared before the dialog is shown, so only a dismissal
						// after this point can drop the result.
						cancelSearchRounte = false;
						mSearchRounteDialog.show();
					}
					break;
				default:
					break;
				}
			}
		};

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap on empty map closes the open bubble. Returning false leaves the tap to any
			// other handlers.
			if (mMapView.indexOfChild(viewCache) > -1) {
				mMapView.removeView(viewCache);
			}
			return false;
		}
	}

	/**
	 * Draws nearby-search results. Each tap records the item in mCurItem and opens the shared
	 * bubble, and its navigation button plans a route to that item.
	 */
	public class MyPoiOverLayer extends ItemizedOverlay<OverlayItem> {
		private MapView mapView;

		public MyPoiOverLayer(Drawable demo, MapView map) {
			super(demo, map);
			this.mapView = map;
		}

		@Override
		protected boolean onTap(int index) {
			OverlayItem item = getItem(index);
			// mCurItem is shared with the beauty and repair overlays, so the destination is always
			// the item tapped last in any of the three.
			mCurItem = item;
			TextView txtview = (TextView) viewCache
					.findViewById(R.id.text_item);
			ImageView buttonNavigation = (ImageView) viewCache
					.findViewById(R.id.image_navigation);
			buttonNavigation.setOnClickListener(mOverlayClickListener);

			ImageView buttonDetail = (ImageView) viewCache
					.findViewById(R.id.image_detail);
			buttonDetail.setOnClickListener(mOverlayClickListener);
			txtview.setText(item.getTitle());
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					item.getPoint(), 0, -item.getMarker().getIntrinsicHeight(),
					81);
			mapView.addView(viewCache, layoutParam);

			return true;
		}

		private View.OnClickListener mOverlayClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.image_navigation:
					if (isFirstLoc) {
						SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
					} else {
						MKPlanNode start = new MKPlanNode();
						start.pt = new GeoPoint(
								(int) (locData.latitude * 1E6),
								(int) (locData.longitude * 1E6));
						MKPlanNode end = new MKPlanNode();
						end.pt = mCurItem.getPoint();
						mSearch.setDrivingPolicy(1);
						mSearch.drivingSearch(null, start, null, end);
						cancelSearchRounte = false;
						mSearchRounteDialog.show();
					}
					break;
				default:
					break;
				}
			}
		};

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (mMapView.indexOfChild(viewCache) > -1) {
				mMapView.removeView(viewCache);
			}
			return false;
		}
	}

	/**
	 * Shows the stored car-care shops. onTap opens the shared bubble, and navigation routes from
	 * the current fix to mCurItem.
	 */
	public class BeautyOverlay extends ItemizedOverlay {
		private MapView mapView;

		public BeautyOverlay(Drawable demo, MapView map) {
			super(demo, map);
			this.mapView = map;
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;
			TextView txtview = (TextView) viewCache
					.findViewById(R.id.text_item);
			ImageView buttonNavigation = (ImageView) viewCache
					.findViewById(R.id.image_navigation);
			buttonNavigation.setOnClickListener(mOverlayClickListener);

			ImageView buttonDetail = (ImageView) viewCache
					.findViewById(R.id.image_detail);
			buttonDetail.setOnClickListener(mOverlayClickListener);
			txtview.setText(item.getTitle());
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					item.getPoint(), 0, -item.getMarker().getIntrinsicHeight(),
					81);
			mapView.addView(viewCache, layoutParam);
			return true;
		}

		private View.OnClickListener mOverlayClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.image_navigation:
					if (isFirstLoc) {
						SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
					} else {
						MKPlanNode start = new MKPlanNode();
						start.pt = new GeoPoint(
								(int) (locData.latitude * 1E6),
								(int) (locData.longitude * 1E6));
						MKPlanNode end = new MKPlanNode();
						end.pt = mCurItem.getPoint();
						mSearch.setDrivingPolicy(1);
						mSearch.drivingSearch(null, start, null, end);
						cancelSearchRounte = false;
						mSearchRounteDialog.show();
					}
					break;
				default:
					break;
				}
			}
		};

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (mapView.indexOfChild(viewCache) > -1) {
				mapView.removeView(viewCache);
			}
			return false;
		}
	}

	/**
	 * Shows the stored repair shops. It works like BeautyOverlay but adds the bubble to the
	 * activity's mapView, because it keeps no map reference of its own.
	 */
	public class RepairOverlay extends ItemizedOverlay {

		public RepairOverlay(Drawable demo, MapView map) {
			super(demo, map);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;
			TextView txtview = (TextView) viewCache
					.findViewById(R.id.text_item);
			ImageView buttonNavigation = (ImageView) viewCache
					.findViewById(R.id.image_navigation);
			buttonNavigation.setOnClickListener(mOverlayClickListener);

			ImageView buttonDetail = (ImageView) viewCache
					.findViewById(R.id.image_detail);
			buttonDetail.setOnClickListener(mOverlayClickListener);
			txtview.setText(item.getTitle());
			MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					item.getPoint(), 0, -item.getMarker().getIntrinsicHeight(),
					81);
			mapView.addView(viewCache, layoutParam);
			return true;
		}

		private View.OnClickListener mOverlayClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.image_navigation:
					if (isFirstLoc) {
						SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
					} else {
						MKPlanNode start = new MKPlanNode();
						start.pt = new GeoPoint(
								(int) (locData.latitude * 1E6),
								(int) (locData.longitude * 1E6));
						MKPlanNode end = new MKPlanNode();
						end.pt = mCurItem.getPoint();
						mSearch.setDrivingPolicy(1);
						mSearch.drivingSearch(null, start, null, end);
						cancelSearchRounte = false;
						mSearchRounteDialog.show();
					}
					break;
				default:
					break;
				}
			}
		};

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			if (mapView.indexOfChild(viewCache) > -1) {
				mapView.removeView(viewCache);
			}
			return false;
		}
	}

	/**
	 * Lays the view out at its natural size and returns its drawing cache. The caller uses only
	 * the bitmap's height, to place the popup above the button.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// The old cache is discarded so the bitmap reflects the current content and size.
		view.destroyDrawingCache();

		// Unspecified specs let the view take whatever width and height its content asks for.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);

		return bitmap;
	}

}
