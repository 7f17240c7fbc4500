/*
 * Lists 4S maintenance shops fetched with PoiService.fetch4S, and a tap opens
 * ActivityCarMaintainChild3Detail with type "baoy". init binds the adapter to the lists field,
 * then posts a delayed start of the loaddata task. The task fetches JSON in the background and,
 * back on the UI thread, refills lists in place and notifies the adapter. The spinner shows while
 * loading and the list afterwards, whatever the outcome.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.adapter.Car4SBaoyAdapter;
import com.belrero.cwt.model.CarMROrQiXiuMDL;
import com.belrero.cwt.services.PoiService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityCarMaintainChild2 extends Activity 
{
	
	ListView lv4s;
	ProgressBar pbloading;
	Car4SBaoyAdapter car4sadapter=null;
	/**
	 * Changed only in place with clear and addAll, never reassigned, because the adapter was built
	 * with this list object.
	 */
	List<CarMROrQiXiuMDL> lists=new ArrayList<CarMROrQiXiuMDL>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_child2);

		init();
	}
	
	private void init()
	{
		lv4s=(ListView) this.findViewById(R.id.lv4s);
		pbloading=(ProgressBar) this.findViewById(R.id.pbloading);
		car4sadapter=new Car4SBaoyAdapter(this, lists);
		lv4s.setAdapter(car4sadapter);
		
		lv4s.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent i=new Intent(ActivityCarMaintainChild2.this,ActivityCarMaintainChild3Detail.class);
				i.putExtra("type", "baoy");
				// position indexes lists directly; the detail screen reads the model back with
				// getSerializableExtra.
				i.putExtra("carmodel", lists.get(position));
				startActivity(i);
			}
		});
		
		lv4s.setVisibility(View.GONE);
		pbloading.setVisibility(View.VISIBLE);
		// The Handler belongs to the UI thread, so execute runs there after a 100 ms delay.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				new loaddata().execute();
			}
		}, 100);
	}
	
	private class loaddata extends AsyncTask<String, Void, JSONObject>
	{
		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			// Visibility is restored before the result is checked, so a failed or empty load
			// leaves the list visible and the spinner hidden.
			lv4s.setVisibility(View.VISIBLE);
			pbloading.setVisibility(View.GONE);
			if(result !=null)
			{
				if(JsonUtil.GetJsonStatu(result))
				{
					List<CarMROrQiXiuMDL> data = (List<CarMROrQiXiuMDL>) JsonUtil.fromJson(result,new TypeToken<List<CarMROrQiXiuMDL>>() {}.getType());
					// A null or empty parsed list keeps the old rows and only toasts; a false
					// status toasts the response's "msg" text; a null result means the fetch
					// returned nothing.
					if(data!=null && data.size()>0)
					{
						lists.clear();
						lists.addAll(data);
						car4sadapter.notifyDataSetChanged();
					}
					else
						DialogHelper.showTost(ActivityCarMaintainChild2.this, "暂无数据!");
				}
				else
					DialogHelper.showTost(ActivityCarMaintainChild2.this, JsonUtil.GetErrorString(result, "msg"));
			}
			else
				DialogHelper.showTost(ActivityCarMaintainChild2.this, "网络不给力!");
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			lv4s.setVisibility(View.GONE);
			pbloading.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{
			PoiService poi=new PoiService();
			JSONObject j=poi.fetch4S(ActivityCarMaintainChild2.this);
			return j;
		}
		
	}
}
