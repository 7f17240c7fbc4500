/*
 * Lists traffic violation records and lets the user pick some to hand off for processing. onCreate
 * chooses between two modes. With a "lists" extra, it shows those records under a title, along
 * with a dial button. Without the extra, code is "db" and onResume reloads the list on every
 * resume from the local SQLite store for the logged-in phone. The adapter's mChecked holds the
 * selection, and its indices must line up with lists. The next button forwards the checked records
 * to an order confirmation screen. The daiban button builds an order text and submits it through
 * an AsyncTask.
 */
package com.belrero.cwt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrero.cwt.adapter.TrafficIllegalNextAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.services.CarService;
import com.belrero.cwt.sqlite.IllegalRecordSqliteHelper;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class TrafficIllegalNext1Activity extends BaseActivity {
	/**
	 * Set to "db" only when no list was passed in. onResume reloads from storage only in that
	 * mode.
	 */
	private String code = "";
	private Button btnDaiban;
	TrafficIllegalNextAdapter tinextAdapter;
	ListView lv;
	List<IllegalMDL> lists;
	Button btnnext;
	/**
	 * Reused across taps. It is cleared before each fill, then sent as a Serializable extra, which
	 * works because ArrayList is serializable.
	 */
	List<IllegalMDL> listsearch = new ArrayList<IllegalMDL>();
	/**
	 * Nothing in this class changes index, so a result code 1 always ticks row 0.
	 */
	private int index = 0;
	private Context mContext=this;
	/**
	 * Kept as a field across taps and reset right after it is read, so each tap starts false.
	 */
	private boolean hasChoice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("child2", "oncreate");
		lists = (List<IllegalMDL>) getIntent()
				.getSerializableExtra("lists");
		// With no "lists" extra, the title bar is hidden and code becomes "db": the list starts
		// empty and onResume fills it from the local store.
		if (lists == null) {
			this.setBaseContentView(R.layout.trafficillegalnext1);
			this.setTopVisibility(false);
			code = "db";
			lists = new ArrayList<IllegalMDL>();
			init();
		}else{
		this.setBaseContentView(R.layout.trafficillegalnext1);
		this.setcentertitle("车辆违章查询");
		init();
		
				findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();  
		        intent.setAction(Intent.ACTION_DIAL);  
		        intent.setData(Uri.parse("tel:00000000000"));  
		        startActivity(intent); 
			}
		});
		}
	}

	private void init() {
		btnnext = (Button) findViewById(R.id.btn1394_next);
		btnDaiban = (Button) findViewById(R.id.btn_daiban);
		lv = (ListView) findViewById(R.id.listitems);
		// The adapter holds this same list object. onResume refills it in place, so
		// notifyDataSetChanged is enough to refresh.
		tinextAdapter = new TrafficIllegalNextAdapter(this,
				lists);
		lv.setAdapter(tinextAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrafficIllegalNext1Activity.this,
						TrafficIllegalDetailActivity.class);
				// Opens TrafficIllegalDetailActivity, not the variant with the processed checkbox
				// and save button.
				intent.putExtra("illegal", lists.get(position));
				startActivity(intent);
			}
		});
		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lists != null && lists.size() > 0) {
					listsearch.clear();
					// The loop runs to mChecked.size() and indexes lists with the same i, so both
					// must have at least that many entries.
					for (int i = 0; i < tinextAdapter.mChecked.size(); i++) {
						if (tinextAdapter.mChecked.get(i)) {
							listsearch.add(lists.get(i));
						}
					}
					if (listsearch != null && listsearch.size() > 0) {
						Intent intent = new Intent(
								TrafficIllegalNext1Activity.this,
								TrafficIllegalOrderConfirmActivity.class); // 要跳转的地方
						intent.putExtra("flag", "weiz");
						intent.putExtra("lists",
								(Serializable) listsearch);
						startActivity(intent);
					} else {
						Toast.makeText(TrafficIllegalNext1Activity.this,
								"没有选择代办记录", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btnDaiban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tinextAdapter.getCount() > 0) {
					StringBuilder orderContent = new StringBuilder();
					StringBuilder carNo = new StringBuilder();
					// Sums the fine amounts of the checked rows as floats. An amount that fails to
					// parse is skipped, so "200" and "abc" give 200.0. carNo becomes a run of
					// bracketed plates, such as "[A1][B2]".
					float orderMoney = 0;
					for (int i = 0; i < tinextAdapter.mChecked.size(); i++) {
						boolean mChecked = tinextAdapter.mChecked.get(i);
						if (mChecked) {
							IllegalMDL mIllegalMDL = lists.get(i);
							orderContent.append("文书编号：" +mIllegalMDL.getWsbh());
							orderContent.append("\n");
							orderContent.append("车牌号："+mIllegalMDL.getCarno());
							orderContent.append("\n");
							orderContent.append("违章计分：" +mIllegalMDL.getWfjf());
							orderContent.append("\n");
							orderContent.append("违法时间:" +mIllegalMDL.getWfsj());
							orderContent.append("\n");
							orderContent.append("罚款金额:" +mIllegalMDL.getDef_fkje());
							orderContent.append("\n");
							orderContent.append("滞纳金:" +mIllegalMDL.getZnj());
							orderContent.append("\n");
							// 记录选中的车牌号(车牌用"[]"括起来)
							carNo.append("[");
							carNo.append(mIllegalMDL.getCarno());
							carNo.append("]");
							// 累计订单的总价格
							try {
								float money = Float.valueOf(mIllegalMDL.getDef_fkje());
								orderMoney += money;
							} catch (Exception e) {
							}
							// 标记已有选择
							hasChoice = true;
						}
					}
					// Reset so the next tap starts with no selection recorded. The toast appears
					// only when no row was checked; a logged-out user is sent to log in first.
					if (hasChoice) {
						hasChoice = false;
						if (!CurrApplication.getInstance().Login) {
							startActivity(new Intent(mContext, LoginActivity.class));
						} else {
							// The six strings map by position to params[0..5]: user id, total,
							// order text, plates, phone and an empty last value.
							new submitViolationQueryOrder().execute(CurrApplication.getInstance().loginModel.getUserid(),
									String.valueOf(orderMoney), orderContent.toString(), carNo.toString(),
									CurrApplication.getInstance().loginModel.getPhone(), "");
						}
					} else {
						Toast.makeText(mContext, "请至少选择一个代办",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 ticks a row. Every other code leaves the selection as it is.
		if (1 == resultCode) {
			tinextAdapter.mChecked.set(index, true);
			tinextAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("child2", "onresume");
		if (code.equals("db")) {
			// clear and addAll keep the same list instance the adapter is bound to, instead of
			// replacing it.
			lists.clear();
			IllegalRecordSqliteHelper helper=new IllegalRecordSqliteHelper(this);
			lists.addAll(helper.getAllItems(CurrApplication.getInstance().loginModel.getPhone()));
			Collections.sort(lists, new Comparator<IllegalMDL>() {

				@Override
				public int compare(IllegalMDL lhs,
						IllegalMDL rhs) {
					// Sorts the wfsj strings in reverse lexical order. For times written in one
					// fixed format, that puts the newest first.
					return rhs.getWfsj().compareTo(lhs.getWfsj());
				}
			});
			tinextAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("child2", "onPause");
	}
	
	/*
	 * 向服务器提交违章代办订单
	 */
	class submitViolationQueryOrder extends AsyncTask<String, Void, JSONObject>{
		
		@Override
		protected JSONObject doInBackground(String... params) {
			CarService service = new CarService();
			return service.submitViolationQueryOrder(mContext,params[0],params[1],params[2],params[3],params[4],params[5]);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opened here is closed at the start of onPostExecute, whatever
			// the outcome.
			DialogHelper.showIOSProgressDialog("正在提交", mContext ,false, true);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			// A null result gets the network message. A non-null result is judged by
			// JsonUtil.GetJsonStatu, and only success closes this screen.
			if(result != null){
				if(JsonUtil.GetJsonStatu(result)){
					Toast.makeText(mContext, "提交订单成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mContext, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
