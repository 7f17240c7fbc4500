/*
 * Shows a list of discount entries fetched through NewsService and opens a detail screen for a
 * tapped entry. Construction inflates the layout, binds an adapter to listdata and immediately
 * starts one background fetch, whose result clears and refills listdata in place before notifying
 * the adapter. A progress dialog covers the fetch, and a failure status becomes a toast.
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
import com.belrero.cwt.FavorableDetailActivity;
import com.belrero.cwt.R;
import com.belrero.cwt.adapter.FavorableAdapter;
import com.belrero.cwt.model.PreferentialMDL;
import com.belrero.cwt.services.NewsService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FavorableView extends LinearLayout {

	private Context mContext;
	private ListView favorablelist;
	List<HashMap<String, String>> lists;

	List<PreferentialMDL> listdata = new ArrayList<PreferentialMDL>();

	FavorableAdapter fadapter;

	public FavorableView(Context context) {
		super(context);

		mContext = context;

		init();
	}

	public FavorableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.view_pulltorefresh_listview, this, true);

		favorablelist = (ListView) findViewById(R.id.lvPullList);

		// The adapter is handed listdata itself; the fetch mutates this same list instead of
		// replacing it, so notifyDataSetChanged is how new rows reach the screen.
		fadapter = new FavorableAdapter(mContext, listdata);
		favorablelist.setAdapter(fadapter);

		favorablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent fdetailact = new Intent(mContext,
						FavorableDetailActivity.class);
				// The tapped entry is found by indexing listdata with the row position and passed
				// to the detail screen under the key preferentialmdl.
				fdetailact.putExtra("preferentialmdl", listdata.get(position));
				mContext.startActivity(fdetailact);
			}
		});

		// Runs on every construction, so each new instance fetches again.
		new getfavorable().execute();

	}

	/**
	 * Builds a fresh list of three fixed maps, each with the keys title, money, address, zhek and
	 * distance.
	 */
	private List<HashMap<String, String>> getdates() {
		List<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "车务通电信套餐");
		map1.put("money", "50元");
		map1.put("address", "南宁市江南区5号");
		map1.put("zhek", "5折");
		map1.put("distance", "10km");

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "汽车保养");
		map2.put("money", "80元");
		map2.put("address", "南宁市江南区5号");
		map2.put("zhek", "9.5折");
		map2.put("distance", "10km");

		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "汽车优惠");
		map3.put("money", "10元");
		map3.put("address", "南宁市江南区15号");
		map3.put("zhek", "5折");
		map3.put("distance", "20km");

		lists.add(map1);
		lists.add(map2);
		lists.add(map3);

		return lists;
	}

	// ------- 获取优惠 ---------
	private class getfavorable extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(mContext, "数据加载中...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject resultjobject) {
			// Closed before any check, so the dialog also goes away when the result is null, in
			// which case nothing else changes.
			DialogHelper.closeProgressDialog();
			if (resultjobject != null) {
				if (JsonUtil.GetJsonStatu(resultjobject)) {

					// Cleared before parsing, so a successful response with no entries, or one
					// that parses to null, leaves the list empty.
					listdata.clear();

					List<PreferentialMDL> datas = (List<PreferentialMDL>) JsonUtil.fromJson(
							resultjobject,
							new TypeToken<List<PreferentialMDL>>() {
							}.getType());

					if (datas != null && datas.size() > 0) {
						listdata.addAll(datas);
					}
					fadapter.notifyDataSetChanged();

				} else {
					// On a failure status the existing rows stay and the text under the msg key is
					// shown.
					Toast.makeText(mContext,
							JsonUtil.GetErrorString(resultjobject, "msg"), 1000)
							.show();
				}

			}
			super.onPostExecute(resultjobject);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs on the background thread, keeping the service call off the UI thread;
			// onPostExecute then handles the result on the UI thread.
			NewsService newservice = new NewsService();
			JSONObject jobject = newservice.getDiscountList(mContext);

			return jobject;
		}

	}

}
