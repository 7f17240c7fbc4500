/*
 * Lists the addresses where an inspection can be handled. init binds InspectionAdListAdapter to
 * lists and starts loadpoint, which calls CarService.fetchExamineAddress off the main thread. On a
 * success status the parsed PointAddMDL list replaces the contents of lists in place and the
 * adapter is notified. A failure status toasts the server's "msg", and a null result toasts a
 * network message. Tapping a row sends that PointAddMDL to PointAddressActivity as "pointaddmdl".
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.cwt.adapter.InspectionAdListAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.PointAddMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.utils.JsonUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InspectionListAdActivity extends BaseActivity {

	ListView lv;
	List<PointAddMDL> lists=new ArrayList<PointAddMDL>();
	InspectionAdListAdapter inspectionadapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.inspectionlistadlayout);
		init();
		setcentertitle("办理地址");
	}

	private void init() {
		lv=(ListView) findViewById(R.id.lvadlist);
		inspectionadapter=new InspectionAdListAdapter(lists,InspectionListAdActivity.this);
		lv.setAdapter(inspectionadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				  Intent it=new Intent(InspectionListAdActivity.this,PointAddressActivity.class);
				  it.putExtra("pointaddmdl", lists.get(position));
				  startActivity(it);
			}
		});
		// Executed with no arguments; doInBackground does not read params.
		new loadpoint().execute();
	}
	
	private class loadpoint extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			// This dialog comes from com.belrero.util.DialogHelper, so it must be closed with
			// closeIOSProgressDialog from the same class.
			DialogHelper.showIOSProgressDialog("正在查询", InspectionListAdActivity.this,false,true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			if (result!=null) {
				if (JsonUtil.GetJsonStatu(result)) {
					List<PointAddMDL>datas=(List<PointAddMDL>) JsonUtil.fromJson(result, new TypeToken<List<PointAddMDL>>(){}.getType());
					// Cleared after parsing; a success response with no items empties the list
					// without any toast.
					lists.clear();
					if (datas!=null&&datas.size()>0) {
						lists.addAll(datas);
					}
					// The adapter was built on this same list object, so it is updated in place
					// rather than replaced.
					inspectionadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(InspectionListAdActivity.this, JsonUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}else{
				Toast.makeText(InspectionListAdActivity.this, "网络不给力!", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
		JSONObject	result = new CarService().fetchExamineAddress(InspectionListAdActivity.this);
			return result;
		}
		
	}
}
