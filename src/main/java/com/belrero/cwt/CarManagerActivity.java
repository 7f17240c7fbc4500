/*
 * Lists the signed-in user's cars and lets the user open or delete one. onCreate wires the
 * ListView to an adapter over the shared `lists`, then starts fetchUserCars with the logged-in
 * user id. Tapping a row opens CarInfoSeeActivity for that car. A long press stores the row in
 * `index` and asks for confirmation; confirming runs deleteUserCar with that car's id, and on
 * success the same `index` is removed from `lists`. Both tasks show a progress dialog in
 * onPreExecute, close it in onPostExecute, and judge the JSON reply with JsonUtil.GetJsonStatu.
 */
package com.belrero.cwt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.adapter.TrafficIllegalListAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.UserCarMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarManagerActivity extends BaseActivity
{
	/**
	 * The adapter holds this same list object, so the tasks change it in place and then call
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	List<UserCarMDL> lists = new ArrayList<UserCarMDL>();
	TrafficIllegalListAdapter tiadapter;
	ListView lv;
	/**
	 * Position of the row last long-pressed. The confirm callback reads it to pick the car id, and
	 * deleteUserCar.onPostExecute reads it again to remove that row.
	 */
	int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.carmanager);
		setcentertitle("车辆管理");
		// init runs before the fetch starts, so tiadapter already exists when onPostExecute calls
		// notifyDataSetChanged.
		init();
		new fetchUserCars().execute(CurrApplication.getInstance().loginModel.getUserid());
	}

	private void init()
	{
		lv = (ListView) findViewById(R.id.lvcarlists);
		tiadapter = new TrafficIllegalListAdapter(this, lists);
		lv.setAdapter(tiadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(CarManagerActivity.this,
						CarInfoSeeActivity.class);
				// The whole UserCarMDL travels as an extra under "usercarmdl", so the detail
				// screen needs no second lookup.
				intent.putExtra("usercarmdl", lists.get(position));
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The position is kept in a field because the dialog's button callback runs later
				// and receives no row position of its own.
				index = position;
				showDeleteAlert("要删除("+lists.get(index).getHphm()+")这台车");
				// Returning true consumes the long press, so the lift does not also click the row.
				return true;
			}
		});
	}

	@Override
	protected void onResume()
	{
		Handler h = new Handler();
		h.post(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
		super.onResume();
	}

	/**
	 * Shows the confirmation built from msg. The positive button starts the delete for the car at
	 * `index`, and the negative button only closes the dialog.
	 */
	public void showDeleteAlert(String msg) {
		DialogHelper.showComfrimDialog(this, "提示", "确定"+msg+"？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new deleteUserCar().execute(lists.get(index).getCarid());
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	@Override
	protected void onRightButtonClick()
	{
		super.onRightButtonClick();
	}

	private List<HashMap<String, String>> getDate()
	{
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("carno", "桂A231345");
		map1.put("cartype", "小型车");
		map1.put("chejia", "343243232");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("carno", "桂A231346");
		map2.put("cartype", "小型车");
		map2.put("chejia", "343243232");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("carno", "桂A231347");
		map3.put("cartype", "小型车");
		map3.put("chejia", "343243232");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}

	/**
	 * Loads the cars for the user id in params[0]. A null reply shows a network toast, and a false
	 * status shows the server's "msg". On success the list is replaced by the parsed cars.
	 */
	private class fetchUserCars extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog(
					"正在查询", CarManagerActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// The list is cleared before parsing, so a repeated fetch replaces the rows
					// rather than appending. A null or empty parsed list leaves the view empty.
					lists.clear();
					List<UserCarMDL> dates = (List<UserCarMDL>) JsonUtil.fromJson(result,
							new TypeToken<List<UserCarMDL>>() {
							}.getType());
					if (dates != null && dates.size() > 0) {
						lists.addAll(dates);
					}
					tiadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(CarManagerActivity.this,
							JsonUtil.GetErrorString(result, "msg"),
							1000).show();
				}
			} else {
				Toast.makeText(CarManagerActivity.this, "网络不给力",
						1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = params[0];
			JSONObject result = new CarService()
					.fetchUserCars(CarManagerActivity.this, userid);
			return result;
		}
	}
	
	/**
	 * Deletes the car whose id is in params[0]. Only a true status changes the list; a false
	 * status shows nothing and keeps the row.
	 */
	private class deleteUserCar extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			DialogHelper.showIOSProgressDialog(
					"正在操作", CarManagerActivity.this, false, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					Toast.makeText(CarManagerActivity.this,
							"删除成功",
							1000).show();
					// For example, with rows [A, B, C] and a long press on B, index is 1; success
					// removes B and leaves [A, C].
					lists.remove(index);
						tiadapter.notifyDataSetChanged();
				} 
			} else {
				Toast.makeText(CarManagerActivity.this, "网络不给力",
						1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String carid = params[0];
			JSONObject result = new CarService()
					.deleteUserCar(CarManagerActivity.this, carid);
			return result;
		}
	}
}
