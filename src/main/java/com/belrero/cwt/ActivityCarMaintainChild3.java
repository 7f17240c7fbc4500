/*
 * Lists car beauty shops fetched with PoiService.fetchMeirongPoi, and a tap opens
 * ActivityCarMaintainChild3Detail with type "qcmr". onCreate binds MyAdapter to the lists field,
 * hides the list behind a spinner, then posts a delayed start of the loaddata task. The task
 * fetches JSON off the UI thread, and onPostExecute parses it, refills lists in place and notifies
 * the adapter. Because the adapter keeps the same list object rather than a copy, lists must not
 * be reassigned.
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

public class ActivityCarMaintainChild3 extends Activity 
{

	private ListView mListView;
	ProgressBar pbloading;
	MyAdapter myadapter;
	List<CarMROrQiXiuMDL> lists=new ArrayList<CarMROrQiXiuMDL>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintain_child3);
		
		mListView=(ListView) this.findViewById(R.id.listView1);
		pbloading=(ProgressBar) this.findViewById(R.id.pbloading);
		myadapter=new MyAdapter(lists, this);
		mListView.setAdapter(myadapter);
		mListView.setVisibility(View.GONE);
		pbloading.setVisibility(View.VISIBLE);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The context comes from the list view, which belongs to this activity; position
				// indexes lists, the list the adapter reads.
				Intent i=new Intent(parent.getContext(), ActivityCarMaintainChild3Detail.class);
				i.putExtra("type", "qcmr");
				i.putExtra("carmodel", lists.get(position));
				startActivity(i);
			}
		});
		
		// The Handler belongs to the UI thread, so the task is executed there 100 ms later.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				new loaddata().execute();
			}
		}, 100);
	}
	

	/**
	 * Reads rows straight from the list it is given, so getCount and getView reflect changes to
	 * that list once notifyDataSetChanged is called.
	 */
	static class MyAdapter extends BaseAdapter
	{
		private List<CarMROrQiXiuMDL> dataSource;
		private Context context;
		private LayoutInflater mInflater;

		public MyAdapter(List<CarMROrQiXiuMDL> data, Context c) 
		{
			dataSource = data;
			this.context = c;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() 
		{
			return dataSource.size();
		}

		@Override
		public CarMROrQiXiuMDL getItem(int position)
		{
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// The row position doubles as the id, so ids shift whenever the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;
			// A fresh row is inflated only when no recycled view is offered; its child views are
			// looked up once and cached in a ViewHolder on the tag, and recycled rows reuse that
			// holder.
			if (convertView == null) 
			{
				// Inflating with a null parent means the root layout parameters of the row layout
				// are not applied from a parent.
				convertView = mInflater.inflate(R.layout.carmaintainchilditem,null);
				viewHolder = new ViewHolder();
				viewHolder.uimg = (ImageView) convertView.findViewById(R.id.uimg);
				viewHolder.tvname = (TextView) convertView.findViewById(R.id.tvname);
				viewHolder.tvaddress = (TextView) convertView.findViewById(R.id.tvaddress);
				
				viewHolder.uimg.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.uimg.setEnabled(false);
				convertView.setTag(viewHolder);
			} 
			else 
				viewHolder = (ViewHolder) convertView.getTag();
			
			CarMROrQiXiuMDL model=dataSource.get(position);
			// The image is loaded through the shared loader with the list image options, so a
			// recycled row gets its image view rebound to the new URL.
			CurrApplication.imageLoader.displayImage(model.getJpgurl(),
					viewHolder.uimg,
					CurrApplication.listImageOptions);
	        viewHolder.tvname.setText(model.getTitle());
	        viewHolder.tvaddress.setText(model.getTitle2());
			return convertView;
		}

		static class ViewHolder 
		{
			ImageView uimg;
			TextView tvname, tvaddress;
		}

	}


	private class loaddata extends AsyncTask<String, Void, JSONObject>
	{
		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			// Visibility is restored before checking the result, so any outcome leaves the list
			// visible and the spinner hidden.
			mListView.setVisibility(View.VISIBLE);
			pbloading.setVisibility(View.GONE);
			if(result !=null)
			{
				if(JsonUtil.GetJsonStatu(result))
				{
					List<CarMROrQiXiuMDL> data = (List<CarMROrQiXiuMDL>) JsonUtil.fromJson(result,new TypeToken<List<CarMROrQiXiuMDL>>() {}.getType());
					// A null or empty list keeps the previous rows and only toasts; a false status
					// toasts the response's "msg" text; a null result means the fetch returned
					// nothing.
					if(data!=null && data.size()>0)
					{
						lists.clear();
						lists.addAll(data);
						myadapter.notifyDataSetChanged();
					}
					else
						DialogHelper.showTost(ActivityCarMaintainChild3.this, "暂无数据!");
				}
				else
					DialogHelper.showTost(ActivityCarMaintainChild3.this, JsonUtil.GetErrorString(result, "msg"));
			}
			else
				DialogHelper.showTost(ActivityCarMaintainChild3.this, "网络不给力!");
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Repeats the hiding done in onCreate so each run of the task starts from the loading
			// state.
			mListView.setVisibility(View.GONE);
			pbloading.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{
			PoiService poi=new PoiService();
			JSONObject j=poi.fetchMeirongPoi(ActivityCarMaintainChild3.this);
			return j;
		}
		
	}
}
