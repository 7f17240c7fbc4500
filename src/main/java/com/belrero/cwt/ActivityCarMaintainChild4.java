/*
 * Loads a list of repair points from PoiService in the background and shows each one with an
 * image, a name and an address. onCreate shows a progress bar, then 100 ms later runs loaddata,
 * whose result replaces the contents of the list the adapter already holds. Tapping a row opens
 * ActivityCarMaintainChild3Detail with the chosen item and the type "qxc".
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.CarMROrQiXiuMDL;
import com.belrero.cwt.services.PoiService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 维修点 */
public class ActivityCarMaintainChild4 extends Activity {
	private ListView mListView;
	MyAdapter myadapter;
	/**
	 * Shared by reference with the adapter, so refilling it and calling notifyDataSetChanged
	 * updates the rows; it is only cleared and refilled, never replaced.
	 */
	List<CarMROrQiXiuMDL> lists = new ArrayList<CarMROrQiXiuMDL>();
	ProgressBar pbloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_child3);
		mListView = (ListView) this.findViewById(R.id.listView1);
		pbloading = (ProgressBar) this.findViewById(R.id.pbloading);
		myadapter = new MyAdapter(lists, ActivityCarMaintainChild4.this);
		mListView.setAdapter(myadapter);
		// The list stays hidden and the spinner stays visible until loaddata finishes.
		mListView.setVisibility(View.GONE);
		pbloading.setVisibility(View.VISIBLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view ,
					int position, long id) {
				Intent intent = new  Intent(parent.getContext(), ActivityCarMaintainChild3Detail.class);
				intent.putExtra("type", "qxc");
				// The item at the clicked position is sent whole as the "carmodel" extra.
				intent.putExtra("carmodel", lists.get(position));
				startActivity(intent);
			}
		});

		// The Handler is bound to the main thread, so execute is called on the UI thread, as
		// AsyncTask requires.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new loaddata().execute();
			}
		}, 100);
	}

	/**
	 * Static, so it keeps no hidden reference to the activity, only the context passed in.
	 */
	static class MyAdapter extends BaseAdapter {
		private List<CarMROrQiXiuMDL> dataSource;
		private Context context;
		private LayoutInflater mInflater;

		public MyAdapter(List<CarMROrQiXiuMDL> dataSource,Context context) {
			this.dataSource = dataSource;
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public CarMROrQiXiuMDL getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the holder stored in the
			// tag saves repeated findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.carmaintainchilditem,
						null);
				holder = new ViewHolder();
				holder.uimg = (ImageView) convertView.findViewById(R.id.uimg);
				holder.tvname = (TextView) convertView
						.findViewById(R.id.tvname);
				holder.tvaddress = (TextView) convertView
						.findViewById(R.id.tvaddress);
				// 自适应网络图片
				holder.uimg.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.uimg.setEnabled(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarMROrQiXiuMDL car = dataSource.get(position);
			// Called on every bind, reused rows included, so a recycled row is given the new
			// item's image URL.
			CurrApplication.imageLoader.displayImage(car.getJpgurl(),
					holder.uimg, CurrApplication.listImageOptions);
			holder.tvname.setText(car.getTitle());
			holder.tvaddress.setText(car.getTitle2());
			return convertView;
		}

		static class ViewHolder {
			ImageView uimg;
			TextView tvname;
			TextView tvaddress;
		}
	}

	
	/**
	 * Runs fetchQixiuPoi off the main thread and handles its result back on it.
	 */
	private class loaddata extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			mListView.setVisibility(View.VISIBLE);
			pbloading.setVisibility(View.GONE);
			// Four outcomes: a null result shows a network toast, a failed status shows the
			// result's "msg" text, an empty or null list shows a no-data toast, and anything else
			// refills the list.
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					List<CarMROrQiXiuMDL> data = (List<CarMROrQiXiuMDL>) JsonUtil.fromJson(
							result,
							new TypeToken<List<CarMROrQiXiuMDL>>() {
							}.getType());
					if (data != null && data.size() > 0) {
						// Clearing before adding keeps rows from an earlier load from being
						// duplicated.
						lists.clear();
						lists.addAll(data);
						myadapter.notifyDataSetChanged();
					} else {
						DialogHelper.showTost(ActivityCarMaintainChild4.this, "暂无数据!");
					}
				} else {
					DialogHelper.showTost(ActivityCarMaintainChild4.this,
							JsonUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(ActivityCarMaintainChild4.this,
						"网络不给力!");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the list again in case the task is run while the list is showing.
			mListView.setVisibility(View.GONE);
			pbloading.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			PoiService service=new PoiService();
			JSONObject result=service.fetchQixiuPoi(ActivityCarMaintainChild4.this);
			return result;
		}
	}
}
