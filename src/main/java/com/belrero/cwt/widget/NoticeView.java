/*
 * Shows notices in a list and starts loading them from NewsService in the background as soon as
 * the view is built. The adapter and the view share the listdata list: a successful load clears
 * and refills it, and a row tap flips that notice's isShow value between empty and "1". Both then
 * call notifyDataSetChanged so the list is redrawn from the shared data.
 */
package com.belrero.cwt.widget;

import android.content.Context;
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
import com.belrero.cwt.adapter.NoticeAdapter;
import com.belrero.cwt.model.NoticeMDL;
import com.belrero.cwt.services.NewsService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NoticeView extends LinearLayout {

	private Context mContext;
	private ListView noticelist;
	NoticeAdapter noticeadapter;
	/**
	 * The adapter holds this same list, so it must be changed in place rather than replaced for
	 * the adapter to see updates.
	 */
	List<NoticeMDL> listdata = new ArrayList<NoticeMDL>();
	List<HashMap<String, String>> lists; 

	public NoticeView(Context context) {
		super(context);

		mContext = context;

		init();

	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.view_pulltorefresh_listview, this, true);

		noticelist = (ListView) findViewById(R.id.lvPullList);
		noticeadapter = new NoticeAdapter(mContext, listdata);
		noticelist.setAdapter(noticeadapter);
		noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty value counts as collapsed, and any other value is set back to empty.
				// getIsShow must not return null here.
				if (listdata.get(position).getIsShow().equals("")) {
					listdata.get(position).setIsShow("1");
				} else {
					listdata.get(position).setIsShow("");
				}
				noticeadapter.notifyDataSetChanged();

			}
		});
		// Each construction of the view starts a new load.
		new getnoticelist().execute();
	}
	private List<HashMap<String, String>> getdates()
	{
		List<HashMap<String, String>> dates=new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> map1=new HashMap<String, String>();
		map1.put("content", "新品即将上市新品即将上市新品即将上市新品即将上市新品即将上市新品即将上市新品即将上市");
		map1.put("time", "2013-08-26");
		map1.put("isShow", "");
		
		HashMap<String, String> map2=new HashMap<String, String>();
		map2.put("content", "车务通2.0版本上线车务通2.0版本上线车务通2.0版本上线车务通2.0版本上线");
		map2.put("time", "2013-08-30");
		map2.put("isShow", "");
		
		HashMap<String, String> map3=new HashMap<String, String>();
		map3.put("content", "距离汽车三包还有一个月的时间");
		map3.put("time", "2013-08-26");
		map3.put("isShow", "");
		
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		
		return dates;
	}

	/**
	 * The progress dialog opens on the main thread, the request runs in doInBackground, and the
	 * dialog is closed in onPostExecute before the result is checked.
	 */
	private class getnoticelist extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(mContext, "数据加载中...");
			super.onPreExecute();
			
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result only closes the dialog; the current list stays as it was, with no
			// message shown.
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					// Clearing before parsing means an empty or null parsed list leaves the view
					// with no rows.
					listdata.clear();
					List<NoticeMDL> datas;
					datas = (List<NoticeMDL>) JsonUtil.fromJson(result,
							new TypeToken<List<NoticeMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						listdata.addAll(datas);
					}
					noticeadapter.notifyDataSetChanged();
				} else {
					// For an error status, the server's "msg" text is shown and the previous list
					// is kept.
					Toast.makeText(mContext,
							JsonUtil.GetErrorString(result, "msg"), 1000)
							.show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			NewsService ns=new NewsService();
			JSONObject result=ns.getNoticeList(mContext);
			
			return result;
		}

	}
}
