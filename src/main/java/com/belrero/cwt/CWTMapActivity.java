/*
 * Shows a map centred on a fixed point and tracks the device location. It also lets the user turn
 * on traffic display and show or hide marker overlays for parking lots and gas stations. onCreate
 * runs init and then initmap: init finds the views and wires the buttons and the popup menu, and
 * initmap builds the overlays using the mMapView that init set. Each marker overlay shares a
 * LinkedList with a background task, which fills the list from a paged POI search the first time
 * its toggle is checked. Later checks reuse the filled list and only put the overlay back on the
 * map.
 */
package com.belrero.cwt;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.MapAbcException;
import com.mapabc.mapapi.core.OverlayItem;
import com.mapabc.mapapi.core.PoiItem;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;
import com.mapabc.mapapi.poisearch.PoiPagedResult;
import com.mapabc.mapapi.poisearch.PoiSearch;
import com.mapabc.mapapi.poisearch.PoiSearch.Query;
import com.belrero.cwt.common.MyOverlay;

import java.util.LinkedList;
import java.util.List;

public class CWTMapActivity extends MapActivity {

	private MapView mMapView;
	Button btnlocation;
	Button btnmapmenu;
	Button btnlukuan;
	Button btnmapBack;
	PopupWindow popMenu;
	private MapController mMapController;
	private MyLocationOverlay mLocationOverlay;
	private GeoPoint point;
	private MyOverlay overlaycar;
	private MyOverlay overlaygas;
	/**
	 * These lists are passed to the overlays and filled by the load tasks. An empty list means
	 * "not loaded yet" to popmenuOnclick.
	 */
	private List<OverlayItem> overlaylistcar;
	private List<OverlayItem> overlaylistgas;
	ToggleButton tbgas;
	ToggleButton tbcar;
	ProgressBar pbgas;
	ProgressBar pbcar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCachInInstalledPackage(true);
		setContentView(R.layout.mapview);
		// init must run first, because initmap uses mMapView and the overlays it creates are later
		// touched by listeners that init registers.
		init();
		initmap();
	}

	private void init() {
		mMapView = (MapView) findViewById(R.id.mapView);
		btnlocation = (Button) findViewById(R.id.btnLocation);
		btnmapmenu = (Button) findViewById(R.id.btnmapmenu);
		btnlukuan = (Button) findViewById(R.id.btnlukuan);
		btnlukuan.setBackgroundResource(R.drawable.icon_traffic);
		// The tag records which traffic image is showing, so the click handler can tell the on/off
		// state by comparing resource ids rather than drawables.
		btnlukuan.setTag(R.drawable.icon_traffic);
		btnmapBack = (Button) findViewById(R.id.btnmapBack);
		// The popup content is inflated without a parent because the PopupWindow hosts it; the two
		// toggles and two progress bars live inside it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_mapmenu, null);
		popMenu = new PopupWindow(view,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		if (popMenu != null) {
			tbgas=(ToggleButton)view.findViewById(R.id.TBgas);
			tbcar=(ToggleButton)view.findViewById(R.id.TBcar);
			pbgas=(ProgressBar)view.findViewById(R.id.pb1);
			pbcar=(ProgressBar)view.findViewById(R.id.pb2);
			tbgas.setOnClickListener(popmenuOnclick);
			tbcar.setOnClickListener(popmenuOnclick);
			// The dismiss listener restores the menu button image on every close, including closes
			// caused by an outside touch, not only by the button itself.
			popMenu.setOnDismissListener(new shutPopMenuDismissListener());
		}

		btnlocation.setOnClickListener(onclick);
		btnmapmenu.setOnClickListener(onclick);
		btnlukuan.setOnClickListener(onclick);
		btnmapBack.setOnClickListener(onclick);
	}

	private void initmap() {

		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		// This is the starting centre shown until the delayed location jump below finds a fix.
		point = new GeoPoint(39982378, 116304923);
		mMapController.setCenter(point);
		mMapController.setZoom(12);

		mLocationOverlay = new MyLocationOverlay(this, mMapView);

		mMapView.getOverlays().add(mLocationOverlay);
		// 停车场
		Drawable marker = getResources().getDrawable(R.drawable.park);
		// The bounds are set to the drawable's own size with its origin at the top-left corner.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		overlaylistcar = new LinkedList<OverlayItem>();
		// MyOverlay receives the same list object that loadCarTask appends to, so setData in
		// onPostExecute hands back that filled list.
		overlaycar = new MyOverlay(marker, this, overlaylistcar);
		mMapView.getOverlays().add(overlaycar);
		// 加油站
		marker = getResources().getDrawable(R.drawable.oil);
		overlaylistgas = new LinkedList<OverlayItem>();
		overlaygas = new MyOverlay(marker, this, overlaylistgas);
		mMapView.getOverlays().add(overlaygas);

		// Location updates start here, before the delayed runnable reads getMyLocation.
		mLocationOverlay.enableMyLocation();

		// 延迟后移动到当前位置
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mLocationOverlay != null) {
					if (mLocationOverlay.getMyLocation() != null) {
						try {
							mMapController.animateTo(mLocationOverlay
									.getMyLocation());
							mMapController.setCenter(mLocationOverlay
									.getMyLocation());
							Log.d("tag", mLocationOverlay.getMyLocation()
									.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}, 1500);
	}

	/**
	 * Handles the two popup toggles with the same pattern. Checked with a non-empty list: re-add
	 * the overlay and pan to the first item. Checked with an empty list: start the search task.
	 * Unchecked: remove the overlay. For example, the first check starts loadCarTask; unchecking
	 * removes the overlay; checking again finds items and shows them without searching.
	 */
	private OnClickListener popmenuOnclick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.TBcar)
			{
				if (tbcar.isChecked())
				{
					if(overlaylistcar.size()>0)
					{
						mMapView.getOverlays().add(overlaycar);
						if (overlaylistcar.get(0).getPoint() != null) {
							mMapController.animateTo(overlaylistcar.get(0)
									.getPoint());
						}
						// Redraws so the overlay change shows at once.
						mMapView.invalidate();
						
					}
					else
					{
						// The "" argument is ignored by doInBackground; the search terms are fixed
						// inside the task.
						new loadCarTask().execute("");
					}
				}
				else
				{
					mMapView.getOverlays().remove(overlaycar);
					mMapView.invalidate();
				}
			}
			else if(v.getId()==R.id.TBgas)
			{
				if (tbgas.isChecked())
				{
					if(overlaylistgas.size()>0)
					{
						mMapView.getOverlays().add(overlaygas);
						if (overlaylistgas.get(0).getPoint() != null) {
							mMapController.animateTo(overlaylistgas.get(0)
									.getPoint());
						}
						mMapView.invalidate();
						
					}
					else
					{
						new loadGasTask().execute("");
					}
				}
				else
				{
					mMapView.getOverlays().remove(overlaygas);
					mMapView.invalidate();
				}
			}
		}
	};

	/**
	 * Dispatches the four map buttons by view id.
	 */
	private OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnLocation) {
				if (mLocationOverlay.getMyLocation() != null) {
					mMapController.animateTo(mLocationOverlay.getMyLocation());
					mMapController.setCenter(mLocationOverlay.getMyLocation());
					Log.d("tag", mLocationOverlay.getMyLocation().toString());
				}
			}
			else if(v.getId()==R.id.btnmapmenu){
				// The menu button shows image f2 while the popup is open and f1 when it is closed.
				if (popMenu.isShowing()) {
					popMenu.dismiss();
					btnmapmenu.setBackgroundResource(R.drawable.btn_mapmenu_f1);
				} else {
					openPopMenu();
					btnmapmenu.setBackgroundResource(R.drawable.btn_mapmenu_f2);
				}
			}
			else if(v.getId()==R.id.btnlukuan)
			{
				// The tag holds the id stored in init or on the last click; comparing it with the
				// int resource ids unboxes it.
				Integer icon=(Integer)v.getTag();
				if(icon==R.drawable.icon_traffic)
				{
					v.setBackgroundResource(R.drawable.icon_traffic_press);
					v.setTag(R.drawable.icon_traffic_press);
					mMapView.setTraffic(true);
					mMapView.invalidate();
				}
				else if(icon==R.drawable.icon_traffic_press)
				{
					v.setBackgroundResource(R.drawable.icon_traffic);
					v.setTag(R.drawable.icon_traffic);
					mMapView.setTraffic(false);
					mMapView.invalidate();
				}
			}
			else if(v.getId()==R.id.btnmapBack)
			{
				finish();
			}
		}
	};

	/**
	 * Searches gas stations in area code "0771", 20 per page, across every result page, and
	 * appends them to overlaylistgas. Returns that list, or null with the list emptied if the search throws.
	 */
	class loadGasTask extends AsyncTask<String, Integer, List<OverlayItem>> {
		@Override
		protected void onPreExecute() {
			// While the search runs, the toggle is hidden and a spinner shown in its place, so the
			// toggle cannot be clicked again mid-search.
			tbgas.setVisibility(View.INVISIBLE);
			pbgas.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<OverlayItem> result) {
			tbgas.setVisibility(View.VISIBLE);
			pbgas.setVisibility(View.INVISIBLE);
			// setData runs even when the search failed; the catch emptied the list, so the next
			// check searches again.
			overlaygas.setData(overlaylistgas);
			// Unchecking took the overlay off the map; a search started by checking again puts it back.
			if (!mMapView.getOverlays().contains(overlaygas)) {
				mMapView.getOverlays().add(overlaygas);
			}
			if (result != null) {
				if(result.size()>0)
				{
					if (result.get(0).getPoint() != null) {
						mMapController.animateTo(result.get(0).getPoint());
					}
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected List<OverlayItem> doInBackground(String... params) {
			List<OverlayItem> data = null;
			// 加油站
			try {
				// Searches for "加油站" with an empty second argument and area code "0771".
				Query query = new Query("加油站", "", "0771");
				PoiSearch poiSearch = new PoiSearch(CWTMapActivity.this, query);
				poiSearch.setPoiNumber(20);
				PoiPagedResult poiSearchPagedResult = poiSearch.searchPOI();
				int amount = poiSearchPagedResult.getPageCount();
				// Result pages are numbered from 1, so the loop runs through getPageCount
				// inclusive.
				for (int i = 1; i <= amount; i++) {
					List<PoiItem> poiItems = poiSearchPagedResult.getPage(i);
					if (poiItems != null) {
						if (poiItems.size() > 0) {

							for (PoiItem poiItem : poiItems) {
								String tempsnip = poiItem.getSnippet();
								// A missing or empty snippet is replaced with "南宁", so the item
								// text never starts with "null". For example, a null snippet with
								// tel "123" gives "南宁,123".
								if (tempsnip == null||tempsnip.equals("")) {
									tempsnip = "南宁";
								}
								OverlayItem item = new OverlayItem(poiItem
										.getPoint(), poiItem.getTitle(), tempsnip
										+ "," + poiItem.getTel());
								// Items are appended to the list the overlay already holds;
								// onPostExecute then passes it to setData on the UI thread.
								overlaylistgas.add(item);
							}
							Log.d("TAG", poiItems.get(0).getTitle());
						}
					}
				}
				// The returned value is the shared list itself, so onPostExecute's result and
				// overlaylistgas are the same object.
				data = overlaylistgas;
			} catch (MapAbcException e) {
				e.printStackTrace();
				overlaylistgas.clear();
			}
			return data;
		}
	}

	/**
	 * Works like loadGasTask, but searches for "停车场" and fills overlaylistcar for the parking
	 * overlay.
	 */
	class loadCarTask extends AsyncTask<String, Integer, List<OverlayItem>> {
		@Override
		protected void onPreExecute() {
			tbcar.setVisibility(View.INVISIBLE);
			pbcar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<OverlayItem> result) {
			tbcar.setVisibility(View.VISIBLE);
			pbcar.setVisibility(View.INVISIBLE);
			overlaycar.setData(overlaylistcar);
			// The overlay is re-added only if unchecking removed it, so it never appears twice in
			// the map's overlay list.
			if (!mMapView.getOverlays().contains(overlaycar)) {
				mMapView.getOverlays().add(overlaycar);
			}
			if (result != null) {
				if (result.size() > 0) {
					// Pans to the first parking result once loading finishes.
					mMapController.animateTo(result.get(0).getPoint());
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected List<OverlayItem> doInBackground(String... params) {
			List<OverlayItem> data = null;
			// 停车场
			try {
				Query query = new Query("停车场", "", "0771");
				PoiSearch poiSearch = new PoiSearch(CWTMapActivity.this, query);
				poiSearch.setPoiNumber(20);
				PoiPagedResult poiSearchPagedResult = poiSearch.searchPOI();
				int amount = poiSearchPagedResult.getPageCount();
				// Visits each result page from 1 through getPageCount, keeping only non-empty
				// pages.
				for (int i = 1; i <= amount; i++) {
					List<PoiItem> poiItems = poiSearchPagedResult.getPage(i);
					if (poiItems != null) {
						if (poiItems.size() > 0) {
							for (PoiItem poiItem : poiItems) {
								String tempsnip = poiItem.getSnippet();
								if (tempsnip == null||tempsnip.equals("")) {
									tempsnip = "南宁";
								}
								OverlayItem item = new OverlayItem(poiItem
										.getPoint(), poiItem.getTitle(), tempsnip
										+ "," + poiItem.getTel());
								overlaylistcar.add(item);
							}
							Log.d("TAG", poiItems.get(0).getTitle());
						}
					}
				}
				// Reached only if every page loaded; a MapAbcException instead empties the list
				// and returns null.
				data = overlaylistcar;
			} catch (MapAbcException e) {
				e.printStackTrace();
				overlaylistcar.clear();
			}
			return data;
		}
	}

	private void openPopMenu() {
		// 点击窗口区域以外可以关闭显示popwindow
		popMenu.setOutsideTouchable(true);
		// 获取焦点，即可以响应OnKeyDown事件。
		popMenu.setFocusable(true);
		// 设置popWindow的背景
		popMenu.setBackgroundDrawable((new BitmapDrawable()));
		// 立即更新界面
		popMenu.update();

		int[] location = new int[2];
		btnmapmenu.getLocationInWindow(location); // 获得使用组件的像素坐标
		// With BOTTOM|LEFT gravity, x counts from the left edge and y counts up from the bottom
		// edge. For example, a 60x60 button at (10,40) gives offsets (70,100).
		popMenu.showAtLocation(btnmapmenu, Gravity.BOTTOM | Gravity.LEFT,location[0]+btnmapmenu.getWidth(), location[1]+btnmapmenu.getHeight());
	}

	@Override
	protected void onDestroy() {
		// Stops the location updates started in initmap.
		mLocationOverlay.disableMyLocation();
		super.onDestroy();
	}

	/**
	 * popMenu 关闭事件监听
	 */
	class shutPopMenuDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Puts the closed-menu image back on the button.
			btnmapmenu.setBackgroundResource(R.drawable.btn_mapmenu_f1);
		}

	}
}
