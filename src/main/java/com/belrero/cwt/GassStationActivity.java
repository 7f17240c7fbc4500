/*
 * Lists merchants for the gas-station discount screen. init binds GassStationAdapter to listsdata,
 * then starts getgass with a business type string. The task calls MerchantService.getMerchantList
 * off the main thread; on a success status it updates listsdata in place with clear and addAll,
 * then calls notifyDataSetChanged. Tapping a row passes the MerchantMDL at that position to
 * GassStationDetailActivity as the "merchantmdl" extra.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.adapter.GassStationAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.MerchantMDL;
import com.belrero.cwt.services.MerchantService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GassStationActivity extends BaseActivity {

	ListView lvgass;
	List<HashMap<String,String>> lists;
	/**
	 * Initialised at declaration so the adapter gets a non-null, empty list before any data
	 * arrives.
	 */
	List<MerchantMDL> listsdata=new ArrayList<MerchantMDL>();
	GassStationAdapter gsadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.gasstationlayout);
		setcentertitle("加油优惠");
		init();
	}

	private void init() {
		lvgass=(ListView) findViewById(R.id.lvgassstation);
		 gsadapter=new GassStationAdapter(GassStationActivity.this,listsdata);
		lvgass.setAdapter(gsadapter);
		lvgass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it=new Intent(GassStationActivity.this,GassStationDetailActivity.class);
				// position indexes listsdata directly, so the list must stay in the same order as
				// the adapter rows.
				it.putExtra("merchantmdl", listsdata.get(position));
				startActivity(it);
			}
			   
		});
		// The string is passed unchanged as the business type argument of getMerchantList.
		new getgass().execute("102001");
	}
	
	private List<HashMap<String,String>> getdates(){
	  List<HashMap<String,String>> dates=new ArrayList<HashMap<String,String>>();
       HashMap<String,String> map1=new HashMap<String, String>();
       map1.put("name", "金凤加油站");
       map1.put("zhek", "9.75折");
       map1.put("address", "地址：南宁市云景路荣和大地北侧");
       map1.put("distance", "约50m");
        
       HashMap<String,String> map2=new HashMap<String, String>();
       map2.put("name", "金宏加油站");
       map2.put("zhek", "9.5折");
       map2.put("address", "南宁市望州路310号");
       map2.put("distance", "约1KM");
      
       HashMap<String,String> map3=new HashMap<String, String>();
       map3.put("name", "伏林加油站");
       map3.put("zhek", "9.5折");
       map3.put("address", "地址：武鸣县水南路武鸣伏林出入口");
       map3.put("distance", "约2KM");
        
        dates.add(map1);
        dates.add(map2);
        dates.add(map3);
		return dates;
	}
	
	private class getgass extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			  DialogHelper.showProgressDialog(GassStationActivity.this, "正在加载中...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result closes the dialog with no message and leaves the list as it was.
			if (result!=null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// The list is cleared before parsing, so a success response with no items
					// empties the screen and shows the no-information toast.
					listsdata.clear();
					List<MerchantMDL>lists=(List<MerchantMDL>) JsonUtil.fromJson(result, new TypeToken<List<MerchantMDL>>() {
					}.getType());
					if(lists!=null&&lists.size()>0){
						listsdata.addAll(lists);
					}else{
						Toast.makeText(GassStationActivity.this, "没有相关信息", 1000).show();
					}
					gsadapter.notifyDataSetChanged();
				}else{
					// On a non-success status the previous rows stay and the server's "msg" is
					// shown.
					Toast.makeText(GassStationActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String busstype=params[0];
			JSONObject job=new MerchantService().getMerchantList(busstype,GassStationActivity.this);
			return job;
		}
		
	}
}
