/*
 * Shows the signed-in user's orders as a reminder list and opens CarYearActivity for a tapped
 * entry. onCreate sets the layout and title, then init attaches an adapter over dataslist to the
 * ListView and starts getallorder with the logged-in user id. The task fetches orders off the UI
 * thread. onPostExecute then refills dataslist in place and notifies the adapter, so dataslist
 * must stay the same object the adapter was built with.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.adapter.ToDoWarmAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.AllOrderMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ToDoWarmActivity extends BaseActivity {
	ListView lv;
	ToDoWarmAdapter todoadapter;
	List<HashMap<String,String>> lists;
	/**
	 * Created once and only cleared and refilled, never reassigned, so the adapter built in init
	 * keeps pointing at the current orders.
	 */
	List<AllOrderMDL> dataslist=new ArrayList<AllOrderMDL>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.todowarmlayout); 
		setcentertitle("业务提醒");
		init();
	}
	private void init()
	{
		lv=(ListView)findViewById(R.id.lvtodolists);
		todoadapter=new ToDoWarmAdapter(ToDoWarmActivity.this,dataslist);
		lv.setAdapter(todoadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(ToDoWarmActivity.this, CarYearActivity.class);
				// position indexes dataslist directly, so the tapped row maps to the order at the
				// same index, which is passed under the key "order".
				intent.putExtra("order", dataslist.get(position));
				startActivity(intent);
			}
		});
		// The query starts only after the adapter and listener are attached. The user id comes
		// from the application's login model, which must already be filled when this screen opens.
		new getallorder().execute(CurrApplication.getInstance().loginModel.getUserid());
   }
 
	private   List<HashMap<String,String>> getdates()

	{
		List<HashMap<String,String>> dates=new ArrayList<HashMap<String,String>>();
        HashMap<String,String> map1=new HashMap<String,String>();
        map1.put("item1", "1");
        map1.put("item2", "桂A12345");
        map1.put("item3", "年票购买");
        map1.put("type", "1");
        HashMap<String,String> map2=new HashMap<String,String>();
        map2.put("item1", "2");
        map2.put("item2", "桂A12345");
        map2.put("item3", "年审预约");
        map2.put("type", "2");
        dates.add(map1);
        dates.add(map2);
        return dates;
	}
	class getallorder extends AsyncTask<String, Void, JSONObject>
	{

		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog("正在查询", ToDoWarmActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid=params[0];
			JSONObject result;
			result=new CarService().fetchMyOrder(userid, ToDoWarmActivity.this);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			// There are three outcomes. A null reply shows the network toast, a false status shows
			// the server's "msg" text, and otherwise the order list is replaced.
			if(result!=null)
			{
				if(JsonUtil.GetJsonStatu(result))
				{
					List<AllOrderMDL> datas=(List<AllOrderMDL>)JsonUtil.fromJson(result, new TypeToken<List<AllOrderMDL>>() {
					}.getType());
					// The list is cleared before the size check, so a successful reply with no
					// orders empties the screen instead of leaving the old rows.
					dataslist.clear();
					if(datas!=null&&datas.size()>0)
					{
						dataslist.addAll(datas);
					}
					
					todoadapter.notifyDataSetChanged();
				}
				else
				{
					DialogHelper.showTost(ToDoWarmActivity.this, JsonUtil.GetErrorString(result, "msg"));
				}
			}
			else
			{
				DialogHelper.showTost(ToDoWarmActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}
		
	}
}
