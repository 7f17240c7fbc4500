/*
 * Shows a list of places fetched by PoiService.fetchChejianPoi and opens ActivityNavigationDetail
 * for the tapped one. The loaddata task swaps the list and a progress bar, parses the JSON into
 * CarMROrQiXiuMDL items and refills dataSource in place. MyAdapter holds that same list object, so
 * notifyDataSetChanged is enough to refresh the rows. Errors and empty results only show a toast.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.model.CarMROrQiXiuMDL;
import com.belrero.cwt.services.PoiService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityCarMaintainChild1 extends Activity {
	ListView lv;
	ProgressBar pbloading;
	/**
	 * Shared with MyAdapter by reference, so it must be cleared and refilled rather than
	 * reassigned, or the adapter would keep the old list.
	 */
	List<CarMROrQiXiuMDL> dataSource = new ArrayList<CarMROrQiXiuMDL>();
	MyAdapter myadapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_child1);
		lv = (ListView) findViewById(R.id.listView1);
		pbloading = (ProgressBar) findViewById(R.id.pbloading);
		myadapter = new MyAdapter(this, dataSource);
		lv.setAdapter(myadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position and indexes dataSource directly. The whole item
				// goes in the "carmodel" extra, and "cjfw" is passed as-is under "type".
				CarMROrQiXiuMDL checkPointMDL = dataSource.get(arg2);
				Intent intent = new Intent();
				intent.setClass(arg0.getContext(),
						ActivityNavigationDetail.class);
				intent.putExtra("carmodel", checkPointMDL);
				intent.putExtra("type", "cjfw");
				ActivityCarMaintainChild1.this.startActivity(intent);
			}

		});
		lv.setVisibility(View.GONE);
		pbloading.setVisibility(View.VISIBLE);
		// Loading starts 100 ms after onCreate through a main-thread handler, with the list hidden
		// and the spinner shown until onPostExecute.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new loaddata().execute();
			}
		}, 100);
	}

	private class loaddata
			extends
				AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The list and spinner are swapped back before any check, so an error leaves the
			// previous or empty list visible.
			lv.setVisibility(View.VISIBLE);
			pbloading.setVisibility(View.GONE);
			if (result != null) {
				// GetJsonStatu decides success; on failure the reply's "msg" field is shown. An
				// empty result keeps the existing items.
				if (JsonUtil.GetJsonStatu(result)) {// 请求成功
					List<CarMROrQiXiuMDL> data = (List<CarMROrQiXiuMDL>) JsonUtil.fromJson(result,
							new TypeToken<List<CarMROrQiXiuMDL>>() {
							}.getType());
					if (data != null && data.size() > 0) {
						dataSource.clear();
						dataSource.addAll(data);
						myadapter.notifyDataSetChanged();
					} else {
						DialogHelper.showTost(ActivityCarMaintainChild1.this,
								"暂无数据!");
					}
				} else {
					DialogHelper.showTost(ActivityCarMaintainChild1.this,
							JsonUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(ActivityCarMaintainChild1.this, "网络不给力!");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv.setVisibility(View.GONE);
			pbloading.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			PoiService mPoiService = new PoiService();
			JSONObject result = mPoiService
					.fetchChejianPoi(ActivityCarMaintainChild1.this);
			return result;
		}

	}

	private class MyAdapter extends BaseAdapter {
		Context context;
		List<CarMROrQiXiuMDL> dataSource;

		public MyAdapter(Context context, List<CarMROrQiXiuMDL> dataSource) {
			this.context = context;
			this.dataSource = dataSource;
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
			// The row position doubles as the item id.
			return position;
		}

		class ViewHolder {
			TextView text;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses the holder stored in its tag instead of calling findViewById
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_car_maintain_child1_item, null);
				viewHolder = new ViewHolder();
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.text_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CarMROrQiXiuMDL item = dataSource.get(position);
			viewHolder.text.setText(item.getTitle());

			return convertView;
		}
	}
}
