/*
 * Shows one service point, passed in the launching intent, as a marker on a map, and lets the user
 * request a driving route to it from their current position or dial its phone number. onCreate
 * reads the intent extras, sets up the map and zoom buttons, and starts a one-shot location
 * request whose fix is stored in locData and drawn as a position overlay. initOverLay then places
 * the marker and its popup. The popup's navigation button uses locData and the marker point to
 * start a route search. The route result arrives in the search listener, which hides the progress
 * dialog and replaces any earlier route overlay.
 */
package com.belrero.cwt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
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
import com.belrero.cwt.common.BDLocationHelper;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.CarMROrQiXiuMDL;
import com.belrero.cwt.utils.SingleToast;

/**
 * Activity holding the map, the marker overlay, its popup and the route search for a single point.
 */
public class ActivityNavigationDetail extends BaseActivity {

    private MapView mapView;
    /**
     * Route overlay currently on the map, kept so the next search result can remove it before
     * adding its own.
     */
    private RouteOverlay preRoute;
    private CheckPointOverlay mCheckPointOverlay;
    private MapController mMapController;
    private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
    private OverlayItem mCurItem = null;
    private View viewCache;
    private MKSearch mSearch;
    private CarMROrQiXiuMDL mCheckPointMDL;
    /**
     * Stays null until the first location fix arrives, and the navigation button checks it before
     * searching.
     */
    private LocationData locData;
    MyLocationOverlay myLocationOverlay = null;
    boolean isRequest = false;// 是否手动触发请求定位
    boolean isFirstLoc = true;// 是否首次定位
    TextView tvname;
    TextView tvcontent;
    LinearLayout layout_info;
    String type = "";
    /**
     * Shown while a driving search runs and dismissed by the result, or by the user with the back
     * key.
     */
    private ProgressDialog mSearchRounteDialog;
    /**
     * Set when the progress dialog is dismissed for any reason, and reset to false each time a new
     * search is started.
     */
    private boolean cancelSearchRounte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The shared map manager is created and initialised before super.onCreate, so it exists
        // before the layout holding the map view is inflated below.
        CurrApplication app = (CurrApplication) this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new CurrApplication.MyGeneralListener());
        }

        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_navigation_detail);
        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        mCheckPointMDL = (CarMROrQiXiuMDL) getIntent().getSerializableExtra(
                "carmodel");
        // The type extra only picks the title and whether the info block shows, and only the
        // "cjfw" type makes it visible. Any other value, or null, leaves the title and visibility
        // as the layout sets them.
        type = getIntent().getStringExtra("type");
        if (type != null) {
            if ("baoy".equals(type)) {
                setcentertitle("4S保养");
                layout_info.setVisibility(View.GONE);
            } else if ("qcmr".equals(type)) {
                setcentertitle("汽车美容");
                layout_info.setVisibility(View.GONE);
            } else if ("qxc".equals(type)) {
                setcentertitle("汽修厂");
                layout_info.setVisibility(View.GONE);
            } else if ("cjfw".equals(type)) {
                setcentertitle("车检服务");
                layout_info.setVisibility(View.VISIBLE);
            }
        }

        mapView = (MapView) findViewById(R.id.bmapView);
        mMapController = mapView.getController();
        // Starts at zoom level 14 and hides the built-in zoom controls, since the two image
        // buttons below call zoomOut and zoomIn instead.
        mMapController.setZoom(14);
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

        // The listener is registered on the same shared helper instance, so the fix delivered
        // after this start goes to the callback below.
        BDLocationHelper.getInstance(getApplicationContext())
                .startlocation();

        BDLocationHelper.getInstance(getApplicationContext())
                .setLocationListener(new BDLocationHelper.Locationlistener() {

                    @Override
                    public void locatoncomplete(BDLocation location) {
                        // 地图 ，画我的位置覆盖物
                        locData = new LocationData();
                        locData.latitude = location
                                .getLatitude();
                        locData.longitude = location
                                .getLongitude();
                        // 如果不显示定位精度圈，将accuracy赋值为0即可
                        locData.accuracy = location.getRadius();
                        locData.direction = location
                                .getDerect();
                        myLocationOverlay = new MyLocationOverlay(
                                mapView);
                        myLocationOverlay.setData(locData);
                        mapView.getOverlays().add(
                                myLocationOverlay);
                        myLocationOverlay.enableCompass();
                        mapView.refresh();
                        BDLocationHelper.getInstance(getApplicationContext())
                                .closeLocation();
                    }
                });


        // Must run after mapView and mMapController are assigned above, because it adds the marker
        // overlay and animates the map to it.
        initOverLay();
        tvname = (TextView) findViewById(R.id.text_name);
        tvcontent = (TextView) findViewById(R.id.tvhtml);
        if (mCheckPointMDL != null) {
            tvname.setText(mCheckPointMDL.getTitle());
            // The stored text is rendered as HTML, so its tags become formatting in the text view.
            tvcontent.setText(Html.fromHtml(mCheckPointMDL.getHtml()));
        }
        mSearch = new MKSearch();
        // Only the driving-route callback does work, and every other result type is ignored.
        mSearch.init(app.mBMapManager, new MKSearchListener() {
            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

            }

            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

            }

            @Override
            public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

            }

            @Override
            public void onGetPoiDetailSearchResult(int arg0, int arg1) {

            }

            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
                // A search cancelled with the back key draws nothing.
                if (cancelSearchRounte) {
                    return;
                }
                // A null result only closes the dialog, so a failed search leaves any earlier
                // route on the map.
                if (result == null) {
                    if(mSearchRounteDialog.isShowing())
                        mSearchRounteDialog.dismiss();
                    return;
                }
                if(mSearchRounteDialog.isShowing())
                    mSearchRounteDialog.dismiss();
                RouteOverlay routeOverlay = new RouteOverlay(ActivityNavigationDetail.this, mapView);
                // Removes the previous route so that at most one route overlay is on the map at a
                // time.
                if (preRoute != null && mapView.getOverlays().contains(preRoute)) {
                    mapView.getOverlays().remove(preRoute);
                }
                // 此处仅展示一个方案作为示例
                routeOverlay.setData(result.getPlan(0).getRoute(0));
                mapView.getOverlays().add(routeOverlay);
                mapView.refresh();
                // Remembered so the next result can remove this overlay.
                preRoute = routeOverlay;
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

            }

            @Override
            public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
            }
        });
        mSearchRounteDialog = new ProgressDialog(ActivityNavigationDetail.this);
        mSearchRounteDialog.setIndeterminate(true);
        mSearchRounteDialog.setMessage("正在搜索");
        // Cancelable lets the back key close the dialog, but touches outside it do not. Either way
        // the dismiss listener sets the cancel flag.
        mSearchRounteDialog.setCancelable(true);
        mSearchRounteDialog.setCanceledOnTouchOutside(false);
        mSearchRounteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This also runs when the result handler itself dismisses the dialog. That is
                // harmless, because the result has already been drawn by then.
                cancelSearchRounte = true;
            }
        });

    }

    /**
     * Marker overlay. Tapping the marker reopens the popup, and tapping anywhere else on the map
     * hides it.
     */
    public class CheckPointOverlay extends ItemizedOverlay {

        public CheckPointOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        public boolean onTap(int index) {
            // The index is not used, because the overlay only ever holds mCurItem. The popup is
            // shown 60 pixels above that point.
            pop.showPopup(viewCache, mCurItem.getPoint(), 60);
            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {
            if (pop != null) {
                pop.hidePop();
            }
            // Returning false leaves the map tap unconsumed, so other handlers still receive it.
            return false;
        }
    }

    /**
     * Builds the single marker from mCheckPointMDL, centres the map on it and opens its popup
     * straight away, with the navigation and phone buttons wired.
     */
    private void initOverLay() {

        viewCache = getLayoutInflater().inflate(
                R.layout.activity_navigation_popup_item2, null);
        mCheckPointOverlay = new CheckPointOverlay(getResources().getDrawable(
                R.drawable.icon_maker), mapView);

        // The model's coordinates are strings in degrees and are scaled to the integer
        // microdegrees GeoPoint takes. Y is passed as the first (latitude) argument and X as the
        // second. For example, "31.2304" becomes 31230400.
        GeoPoint getpoint = new GeoPoint(
                (int) (Double.valueOf(mCheckPointMDL.getY()) * 1E6),
                (int) (Double.valueOf(mCheckPointMDL.getX()) * 1E6));
        OverlayItem item = new OverlayItem(getpoint, mCheckPointMDL.getTitle(),
                "");
        mCurItem = item;
        mCheckPointOverlay.addItem(item);
        mapView.getOverlays().add(mCheckPointOverlay);
        mapView.refresh();

        mMapController.animateTo(item.getPoint());
        // Clicks on the popup body are ignored, and only the two image buttons inside viewCache
        // react.
        pop = new PopupOverlay(mapView, new PopupClickListener() {
            @Override
            public void onClickedPopup(int index) {
            }
        });
        TextView textView = (TextView) viewCache.findViewById(R.id.text_item);
        ImageView buttonNavigation = (ImageView) viewCache
                .findViewById(R.id.image_navigation);
        buttonNavigation.setOnClickListener(mOverlayClickListener);
        ImageView buttonDetail = (ImageView) viewCache
                .findViewById(R.id.image_detail);
        buttonDetail.setOnClickListener(mOverlayClickListener);
        textView.setText(mCurItem.getTitle());
        pop.showPopup(viewCache, mCurItem.getPoint(), 60);
    }

    /**
     * One listener serves both popup buttons and tells them apart by view id.
     */
    private View.OnClickListener mOverlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_navigation://导航监听事件
                    // Without a location fix there is no start point, so the user is asked to
                    // locate first and no search is made.
                    if (locData == null) {
                        SingleToast.show(v.getContext(), "请先定位", Toast.LENGTH_SHORT);
                        break;
                    }
                    MKPlanNode start = new MKPlanNode();
                    // The current fix in degrees is scaled by 1E6 the same way as the marker, for
                    // example a latitude of 31.5 becomes 31500000.
                    start.pt = new GeoPoint((int) (locData.latitude * 1E6),
                            (int) (locData.longitude * 1E6));
                    MKPlanNode end = new MKPlanNode();
                    end.pt = mCurItem.getPoint();
                    mSearch.setDrivingPolicy(1);
                    // The start and end city arguments are passed as null, so the search relies on
                    // the two coordinates alone.
                    mSearch.drivingSearch(null, start, null, end);
                    // The flag is cleared before the dialog is shown, so a result arriving for
                    // this search is drawn unless the user dismisses the dialog first.
                    cancelSearchRounte = false;
                    mSearchRounteDialog.show();
                    break;
                case R.id.image_detail://电话监听事件
                    Intent in = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in and leaves the call
                    // itself to the user.
                    in.setAction(Intent.ACTION_DIAL);
                    in.setData(Uri.parse("tel:" + mCheckPointMDL.getPhone()));
                    startActivity(in);
                    break;
                default:
                    break;
            }
        }
    };


}
