/*
 * Lists car-service news items fetched from NewsService and opens a detail screen for the tapped
 * one. init binds the adapter to listdata and starts getCarBussList right away, so a fetch runs
 * each time the view is built. The task shows a progress dialog, loads on a background thread, and
 * on success refills listdata in place before notifying the adapter; the click handler reads the
 * same list by position.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.R;
import com.belrero.cwt.TrafficNewsDetailActivity;
import com.belrero.cwt.adapter.TrafficNewsAdapter;
import com.belrero.cwt.model.CarBussMDL;
import com.belrero.cwt.services.NewsService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆交通资讯视图
 */
public class TrafficNewsView extends LinearLayout {
	private Context mContext;

	private ListView trafficnews;
	List<HashMap<String, String>> lists;
	TrafficNewsAdapter tnewadapter;
	List<CarBussMDL> listdata=new ArrayList<CarBussMDL>();

	public TrafficNewsView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public TrafficNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.view_pulltorefresh_listview, this, true);
		trafficnews = (ListView) findViewById(R.id.lvPullList);
		// The adapter and the click handler share listdata, so it is only changed in place, as
		// onPostExecute does.
		tnewadapter = new TrafficNewsAdapter(mContext, listdata);
		trafficnews.setAdapter(tnewadapter);

		trafficnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, TrafficNewsDetailActivity.class);
				// putExtra needs the item to be Serializable or Parcelable to pass it to the
				// detail screen.
				intent.putExtra("carbussmdl", listdata.get(position));
				mContext.startActivity(intent);
			}
		});
		new getCarBussList().execute();
	}

	/**
	 * Builds three fixed entries keyed by title, content and time.
	 */
	private List<HashMap<String, String>> getdates() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "智能车载终端");
		map1.put("content", "新品即将上市");
		map1.put("time", "2013-08-26");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "开通车主通赢大奖");
		map2.put("content", "车务通2.0版本上线");
		map2.put("time", "2013-08-30");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "汽车三包条款多，消费者需谨慎");
		map3.put("content", "距离汽车三包还有一个月的时间");
		map3.put("time", "2013-08-26");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}
	/**
	 * 车辆业务列表
	 * 
	 */
	private class getCarBussList extends AsyncTask<String, Void, JSONObject> {
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(mContext, "数据加载中...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// Cleared only on a successful status, so a failed load keeps the previous
					// items; an empty or missing list in a successful reply leaves the view empty.
					listdata.clear();
					List<CarBussMDL> datas = (List<CarBussMDL>) JsonUtil.fromJson(
							result, new TypeToken<List<CarBussMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						listdata.addAll(datas);
					}
					tnewadapter.notifyDataSetChanged();
				} else {
					// On a failed status the reply's msg text is shown; a null reply only closes
					// the dialog and shows nothing.
					Toast.makeText(mContext,
							JsonUtil.GetErrorString(result, "msg"), 1000)
							.show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = new NewsService().getCarBussList(mContext);
			return result;
		}

	}
}
