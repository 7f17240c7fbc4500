/*
 * Lists nine fixed places, each with an offence label, in a ListView; no network or map call is
 * made. onCreate fills dataSource in code and hands it to MyAdapter, which draws each IllegalItem
 * as a two-line row.
 */
package com.belrero.cwt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class TrafficIllegalChildActivity4 extends Activity{

	private ListView mListView;
	private ArrayList<IllegalItem> dataSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("child3", "oncreate");
		setContentView(R.layout.pen_content);
		mListView=(ListView)findViewById(R.id.violation_spots_item);
		// The list is rebuilt on every onCreate, so it always shows the same nine rows in
		// insertion order.
		dataSource=new ArrayList<IllegalItem>();
		GeoPoint geopoint = new GeoPoint(21453208,109144187);
		GeoPoint geopoint1 = new GeoPoint(21482674,109140163);
		GeoPoint geopoint2 = new GeoPoint(21418622,109152236);
		dataSource.add(new IllegalItem("兰海高速1952公里300米  ","超速  "));
		dataSource.add(new IllegalItem("广昆高速589公里300米   ","超速  "));
		dataSource.add(new IllegalItem("友爱明秀路口           ","闯红灯"));
		dataSource.add(new IllegalItem("恒泰丽园路口           ","闯红灯"));
		dataSource.add(new IllegalItem("园湖南路               ","乱停放"));
		dataSource.add(new IllegalItem("解放路平安宾馆路口100米","逆行  "));
		dataSource.add(new IllegalItem("新柳大道               ","超速  "));
		dataSource.add(new IllegalItem("荔桂路                 ","乱停放"));
		dataSource.add(new IllegalItem("南城百货路口           ","乱停放"));
		// The adapter keeps a reference to dataSource, so later edits to that list would need
		// notifyDataSetChanged before they show.
		mListView.setAdapter(new MyAdapter(this, dataSource));
	}
	/**
	 * Plain holder: name fills the text_car view and behalf the text_status view of a row.
	 */
	static class IllegalItem{
		public IllegalItem(String name, String behalf) {
			super();
			this.name = name;
			this.behalf = behalf;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getBehalf() {
			return behalf;
		}
		public void setBehalf(String behalf) {
			this.behalf = behalf;
		}
		String name;
		String behalf;
	}
	/**
	 * getView reads the item fields directly rather than through the getters, so renaming those
	 * fields means changing getView too.
	 */
	static class MyAdapter extends BaseAdapter{

		private List<IllegalItem> dataSource;
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context,List<IllegalItem> items){
			this.dataSource=items;
			mInflater=LayoutInflater.from(context);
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
			// The row position doubles as the id, since items carry no key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in the tag; only a new row is inflated and
			// looked up.
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.activity_new_of_traffic_view2_item, null);
				viewHolder=new ViewHolder();
				viewHolder.mCar=(TextView)convertView.findViewById(R.id.text_car);
				viewHolder.mStatus=(TextView)convertView.findViewById(R.id.text_status);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			viewHolder.mCar.setText(dataSource.get(position).name);
			viewHolder.mStatus.setText(dataSource.get(position).behalf);
			return convertView;
		}
		static class  ViewHolder{
			TextView mCar;
			TextView mStatus;
		}
		

	}
	
	/**
	 * The resume and pause hooks only write a log line under the child3 tag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("child3", "onresume");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("child3", "onpause");
	}
}
