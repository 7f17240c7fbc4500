/*
 * Shows a map with a pull-out list of points fetched from a service; picking a row puts a single
 * marker on that point and pans the map to it. onCreate wires the views, map controller, overlay
 * and popup, then posts the loaddata task, which fills the shared lists collection that the
 * adapter reads and marks the first entry. Tapping a marker fills the cached popup view from the
 * marker title, and tapping elsewhere hides it.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.WeiZhangDFaMDL;
import com.belrero.cwt.services.PoiService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.cwt.widget.MultiDirectionSlidingDrawer;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrafficIllegalChildActivity3 extends Activity {
	private MultiDirectionSlidingDrawer mDrawer;
	private ListView mListView;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private PopupOverlay pop;
	private View viewCache;
	OverlayItem item;
	Button citys;
	 MKMapViewListener mMapListener = null; 
	 MyOverlay mOverlay;
	/**
	 * Same list instance the adapter reads; it is only changed in place with clear and addAll, so
	 * the adapter keeps seeing it.
	 */
	List<WeiZhangDFaMDL> lists=new ArrayList<WeiZhangDFaMDL>();
	MyAdapter myadapter=null;
	String[] citysString = {"南宁"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取地图管理器
		CurrApplication app = (CurrApplication) this.getApplication();
		// The map manager is kept on the application object, so it is created and initialised
		// once, and before setContentView inflates the layout holding the map view.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new CurrApplication.MyGeneralListener());
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_of_traffic_view3);
		citys=(Button)findViewById(R.id.button1);
		citys.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setTitle("车务通提示");				
						
				builder.setItems(citysString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				       citys.setText(citysString[which]);
					   dialog.dismiss();
				    }
				});
				builder.show();
			}
		});
		mListView=(ListView)findViewById(R.id.violation_spots_item);
		
		myadapter=new MyAdapter(this, lists);
		mListView.setAdapter(myadapter);
		
		// Uses mOverlay, mMapView and mDrawer, which are assigned further down; this works because
		// row clicks cannot arrive before onCreate returns.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		
				mOverlay.removeAll();
				// Y is the latitude and X the longitude, as decimal strings scaled to integer
				// microdegrees, e.g. "22.822217" becomes 22822217; a null or non-numeric string
				// throws here.
				GeoPoint geopoint = new GeoPoint((int)(Double.parseDouble(lists.get(position).getY())*1e6),(int)(Double.parseDouble(lists.get(position).getX())*1e6));
				item = new OverlayItem(geopoint, lists.get(position).getTitle2()+"\n"+lists.get(position).getRemark() , "");
				mOverlay.addItem(item);
				mMapView.refresh();
				//地图移动到该点
				mMapController.animateTo(item.getPoint());
				// The drawer is closed only when it is open, so a pick made while it is already
				// closed does not animate it.
				if(mDrawer.isOpened())
				{
					mDrawer.animateClose();
				}
			}
		});
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
		// The drawer takes half the screen height, e.g. 960 px on a 1920 px display, and starts
		// open.
		mDrawer.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
		mDrawer.open();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(17);
		mMapView.setBuiltInZoomControls(false);
		findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapController.zoomIn();
			}
		});
		findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapController.zoomOut();
			}
		});
		
		double cLat = 22.822217;
		double cLon = 108.373123;
		// Initial center in microdegrees: 22.822217 and 108.373123 become 22822217 and 108373123
		// after scaling and truncation.
		GeoPoint p = new GeoPoint((int) (cLat * 1e6), (int) (cLon * 1e6));
		mMapController.setCenter(p);
		
		mMapListener = new MKMapViewListener() {
			  @Override
			  public void onMapMoveFinish() {

			  }

			  /**
			   * 在此处理底图poi点击事件 
			   */
			  public void onClickMapPoi(MapPoi mapPoiInfo) {
			    String title = "";
			    // A tap on a base-map POI shows its text as a toast and pans there; a null POI is
			    // ignored.
			    if (mapPoiInfo != null) {
			      title = mapPoiInfo.strText;
			      
			      Toast.makeText(TrafficIllegalChildActivity3.this, title, Toast.LENGTH_SHORT)
			          .show();
			      mMapController.animateTo(mapPoiInfo.geoPt);
				  
			    }
			  }

			  @Override
			  public void onGetCurrentMap(Bitmap b) {

			  }

			  @Override
			  public void onMapAnimationFinish() {

			  }

			  public void onMapLoadFinish() {
			  }
			};
		mMapView.regMapViewListener(CurrApplication.getInstance().mBMapManager, mMapListener);
	
		// One overlay, drawn with the ic_main_location marker, holds every marker this screen
		// adds; viewCache below is inflated once and reused by each popup.
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.ic_main_location), mMapView);
		mMapView.getOverlays().add(mOverlay);
		viewCache = getLayoutInflater().inflate(R.layout.activity_navigation_popup_item, null);
		pop = new PopupOverlay(mMapView, new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		});
		mOverlay.removeAll();
		Handler handler=new Handler();
		// The Handler belongs to the main thread, so the task starts there 100 ms later, after
		// onCreate has returned; AsyncTask.execute must run on the main thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new loaddata().execute();
			}
		},100);
		
       	
	}

	@Override
	protected void onPause() {
		// Each lifecycle callback is forwarded to the MapView so it can pause, resume, release and
		// save its own state.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Item overlay whose two tap handlers drive the shared pop and viewCache.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int i) {
			OverlayItem item = getItem(i);
			TextView textView = ((TextView) viewCache.findViewById(R.id.text_item));
			ImageView imgview = (ImageView) viewCache.findViewById(R.id.image_navigation);
			imgview.setVisibility(View.INVISIBLE);
			ImageView detailView = (ImageView) viewCache.findViewById(R.id.image_detail);
			textView.setText(item.getTitle());
			// Shows the cached view at the marker point with a y offset of 60; returning true
			// marks the tap as handled.
			pop.showPopup(viewCache, item.getPoint(), 60);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			if (pop != null) {
				pop.hidePop();
			}
			// A tap on empty map hides any open popup and returns false so the map still handles
			// the tap.
			return false;
		}
	}
	/**
	 * Two-line row adapter; it keeps the list it was given, so the activity updates that list in
	 * place and calls notifyDataSetChanged.
	 */
	static class MyAdapter extends BaseAdapter{

		private List<WeiZhangDFaMDL> dataSource;
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context,List<WeiZhangDFaMDL> items){
			this.dataSource=items;
			mInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a view is inflated only when none is passed in, and its child
			// views are cached in a ViewHolder tag.
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.activity_new_of_traffic_view2_item, null);
				viewHolder=new ViewHolder();
				viewHolder.mCar=(TextView)convertView.findViewById(R.id.text_car);
				viewHolder.mStatus=(TextView)convertView.findViewById(R.id.text_status);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			viewHolder.mCar.setText(dataSource.get(position).getTitle());
			viewHolder.mStatus.setText(dataSource.get(position).getRemark());
			return convertView;
		}
		static class  ViewHolder{
			TextView mCar;
			TextView mStatus;
		}
		

	}
	/**
	 * Fetches the points off the main thread, with a progress dialog shown from onPreExecute until
	 * onPostExecute closes it.
	 */
	private class loaddata extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			// A null result is reported as a network failure, a false status shows the server's
			// msg field, and a null or empty list shows a no-data message.
			if(result!=null)
			{
				if(JsonUtil.GetJsonStatu(result))
				{
					List<WeiZhangDFaMDL> datas = (List<WeiZhangDFaMDL>) JsonUtil.fromJson(result, new TypeToken<List<WeiZhangDFaMDL>>() {}.getType());
					if(datas!=null&&datas.size()>0)
					{
						// The list is replaced in place, then only the first entry gets a marker
						// and the map pans to it; other rows are marked when clicked.
						lists.clear();
						lists.addAll(datas);
						myadapter.notifyDataSetChanged();
						GeoPoint geopoint = new GeoPoint((int)(Double.parseDouble(lists.get(0).getY())*1e6),(int)(Double.parseDouble(lists.get(0).getX())*1e6));
						item = new OverlayItem(geopoint, lists.get(0).getTitle2()+"\n"+lists.get(0).getRemark() , "");
						mOverlay.addItem(item);
						mMapView.refresh();
						mMapController.animateTo(item.getPoint());
					}else
					{
						DialogHelper.showTost(TrafficIllegalChildActivity3.this, "暂无数据!");
					}
				}else
				{
					DialogHelper.showTost(TrafficIllegalChildActivity3.this, JsonUtil.GetErrorString(result, "msg"));
				}
			}else
			{
				DialogHelper.showTost(TrafficIllegalChildActivity3.this, "网络不给力!");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(TrafficIllegalChildActivity3.this, "正在获取数据");
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs on a worker thread; the returned JSON, possibly null, is handed to
			// onPostExecute.
			return new PoiService().fetchWeizhang(TrafficIllegalChildActivity3.this);
		}
		
	}
}
