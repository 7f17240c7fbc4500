/*
 * Lists merchants returned by MerchantService for the argument "102002" and opens a detail screen
 * for the tapped row. init binds CarBeautyAdapter to listsdata before starting getCarBeauty. The
 * task then refills that same list and notifies the adapter, so the list view shows what the task
 * loaded. A row click passes the MerchantMDL at that position under "merchantmdl", the key
 * CarBeautyDetailActivity reads.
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
import com.belrero.cwt.adapter.CarBeautyAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.MerchantMDL;
import com.belrero.cwt.services.MerchantService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarBeautyActivity extends BaseActivity {
	ListView lvcar;
	List<HashMap<String, String>> lists;
	/**
	 * The adapter holds this exact list, so it is changed in place and never reassigned.
	 */
	List<MerchantMDL> listsdata=new ArrayList<MerchantMDL>();
	CarBeautyAdapter carbadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carbeautylayout);
		setcentertitle("汽车美容");
		init();
	}

	private void init() {
		lvcar = (ListView) findViewById(R.id.lvcarbeauty);
		carbadapter = new CarBeautyAdapter(this, listsdata);
		lvcar.setAdapter(carbadapter);
		lvcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(CarBeautyActivity.this, CarBeautyDetailActivity.class);
				// The position indexes listsdata directly, which matches the adapter's rows
				// because both use the same list.
				i.putExtra("merchantmdl", listsdata.get(position));
				startActivity(i);
			}
		});
		
		new getCarBeauty().execute("102002");
	}

	/**
	 * Builds three fixed sample rows with "name", "address" and "distance" keys.
	 */
	private List<HashMap<String, String>> getdates() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> aa = new HashMap<String, String>();
		aa.put("name", "示范车行");
		aa.put("address", "地址：示范市一号路东侧");
		aa.put("distance", "约50m");
		HashMap<String, String> bb = new HashMap<String, String>();
		bb.put("name", "示例洗车店");
		bb.put("address", "示范市二号路100号");
		bb.put("distance", "约1KM");

		HashMap<String, String> cc = new HashMap<String, String>();
		cc.put("name", "样板洗车店");
		cc.put("address", "地址：样板县三号路出入口");
		cc.put("distance", "约2KM");
		dates.add(aa);
		dates.add(bb);
		dates.add(cc);
		return dates;
	}
	
	private class getCarBeauty extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			// A modal progress dialog covers the screen until onPostExecute closes it.
			DialogHelper.showProgressDialog(CarBeautyActivity.this, "正在加载中...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if(result!=null)
			{
				// On a success status, the list is cleared and refilled from the parsed array.
				// Otherwise the "msg" field is shown as a toast. A null result only closes the
				// dialog.
				if(JsonUtil.GetJsonStatu(result))
				{
					// Clearing first means an empty or null parse leaves the list empty, and the
					// notify shows no rows.
					listsdata.clear();
					List<MerchantMDL> list=(List<MerchantMDL>)JsonUtil.fromJson(result, new TypeToken<List<MerchantMDL>>(){}.getType());
					if(list!=null&&list.size()>0){
						listsdata.addAll(list);
					}
					carbadapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(CarBeautyActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// params[0] is the business type string given to execute in init.
			String busstype=params[0];
			JSONObject job=new MerchantService().getMerchantList(busstype, CarBeautyActivity.this);
			return job;
		}
		
	}

}
