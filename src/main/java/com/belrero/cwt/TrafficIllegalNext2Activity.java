/*
 * Lists the logged-in user's stored violation records, newest first, and lets the user tick some
 * of them for one of two order paths. onResume refills the shared lists from the local SQLite
 * helper by the user's phone number. The adapter reads that same list and keeps per-row mChecked
 * flags that are read by position against it. The next button forwards the ticked records to the
 * order confirmation screen. The daiban button instead builds an order text and a fine total and
 * submits them on a background task, which closes the screen on success.
 */
package com.belrero.cwt;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.adapter.TrafficIllegalNextAdapter2;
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

public class TrafficIllegalNext2Activity extends Activity {

	/**
	 * 进行违章代办金额的计算
	 */
	Button btnnext;
	ListView lv;
	TrafficIllegalNextAdapter2 tinextAdapter;
	/**
	 * Shared with the adapter by reference, so it is only ever cleared and refilled in place,
	 * never reassigned.
	 */
	List<IllegalMDL> lists;
	/**
	 * Reused buffer for the rows ticked on each next-button press; it is cleared first so earlier
	 * selections never carry over.
	 */
	List<IllegalMDL> listsearch = new ArrayList<IllegalMDL>();
    private Context mContext;
	private Button btnDaiban;
	private String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.mContext=this;
		Log.i("child2", "oncreate");
		setContentView(R.layout.trafficillegalnext1);
		init();
		
		// ACTION_DIAL only fills in the dialer; the user places the call, so no call permission is
		// involved.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// 指定拨打的电话号码
				Uri data = Uri.parse("tel:01234567890");// 客服电话
				intent.setData(data);
				startActivity(intent);
			}
		});
	}

	private void init() {
		btnnext = (Button) findViewById(R.id.btn1394_next);
		btnDaiban=(Button) findViewById(R.id.btn_daiban);
		lv = (ListView) findViewById(R.id.listitems);
		TextView emptyView = (TextView)findViewById(android.R.id.empty);
		lv.setEmptyView(emptyView);
		lists = new ArrayList<IllegalMDL>();
		// The adapter is built over this exact list instance; assigning a new list to lists later
		// would leave the adapter showing the old one.
		tinextAdapter = new TrafficIllegalNextAdapter2(this, lists);
		lv.setAdapter(tinextAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TrafficIllegalNext2Activity.this,TrafficIllegalDetailActivity2.class);
				// position indexes lists directly, which matches the rows because the adapter
				// shares that list.
				intent.putExtra("illegal", lists.get(position));
				startActivity(intent);
			}
		});
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no records the button does nothing at all, not even a toast.
				if (lists != null && lists.size() > 0) {
					listsearch.clear();
					// Flag i is taken to mean lists.get(i), so mChecked must never be longer than
					// lists.
					for (int i = 0; i < tinextAdapter.mChecked.size(); i++) {
						if (tinextAdapter.mChecked.get(i)) {
							listsearch.add(lists.get(i));
						}
					}
					if (listsearch != null && listsearch.size() > 0) {
						Intent intent = new Intent(TrafficIllegalNext2Activity.this,TrafficIllegalOrderConfirmActivity.class);
						intent.putExtra("flag", "weiz");
						// The cast picks the Serializable overload of putExtra; the ArrayList
						// behind listsearch is serializable.
						intent.putExtra("lists", (Serializable) listsearch);
						startActivity(intent);
					} else {
						Toast.makeText(TrafficIllegalNext2Activity.this, "没有选择代办记录", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btnDaiban.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tinextAdapter.getCount()>0){
					float orderMoney=0;//订单金额
					StringBuilder orderContent=new StringBuilder();//订单内容
					StringBuilder carNo=new StringBuilder();
					// Example: two ticked rows with def_fkje "100" and "50" give orderMoney 150.0,
					// sent as "150.0", with six text lines per record and carNo "[X][Y]". A null
					// or non-numeric fine adds nothing, but its record still goes into the text.
					for(int i=0;i<tinextAdapter.mChecked.size();i++){
						boolean mChecked=tinextAdapter.mChecked.get(i);
						if(mChecked){
							IllegalMDL mIllegalMDL= lists.get(i);
							orderContent.append("文书编号：").append(mIllegalMDL.getWsbh()).append("\n");
							orderContent.append("车牌号：").append(mIllegalMDL.getCarno()).append("\n");
							orderContent.append("违章计分：").append(mIllegalMDL.getWfjf()).append("\n");
							orderContent.append("违法时间:").append(mIllegalMDL.getWfsj()).append("\n");
							orderContent.append("罚款金额:").append(mIllegalMDL.getDef_fkje()).append("\n");
							orderContent.append("滞纳金:").append(mIllegalMDL.getZnj()).append("\n");
							carNo.append("[").append(mIllegalMDL.getCarno()).append("]");
							try{
								float money=Float.valueOf(mIllegalMDL.getDef_fkje());
								orderMoney=orderMoney+money;
							}catch(Exception e){
								
							}
						
							hasChoice=true;
						}
					}
					if(hasChoice){
						// Reset before submitting so the next press starts from false; with
						// nothing ticked it simply stays false.
						hasChoice=false;
						// The six strings map by position to the service call in doInBackground.
						// loginModel is dereferenced here, so it must be non-null.
						new submitViolationQueryOrder().execute(CurrApplication.getInstance().loginModel.getUserid(),
								String.valueOf(orderMoney), orderContent.toString(), carNo.toString(),
								CurrApplication.getInstance().loginModel.getPhone(), "");
					}else{
						Toast.makeText(mContext, "请至少选择一个代办", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	  /**
	   * Carries the 'anything ticked' result from the loop to the check after it; only the daiban
	   * handler reads or writes it.
	   */
	  private boolean hasChoice=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only resultCode 1 is handled and requestCode is ignored; the row at index is ticked and
		// the list redrawn.
		if (1 == resultCode) {
			tinextAdapter.mChecked.set(index, true);
			tinextAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private int index = 0;
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("child2", "onresume");
		// Reloaded on every resume so returning here shows current records; clear plus addAll
		// keeps the adapter's list instance.
		lists.clear();
		IllegalRecordSqliteHelper helper = new IllegalRecordSqliteHelper(this);
		String phoneNO=CurrApplication.getInstance().loginModel.getPhone();
		List<IllegalMDL> newLists = helper.getAllItems(phoneNO);
		lists.addAll( newLists);

		// lhs and rhs are swapped, so the larger wfsj string sorts first. This is newest-first
		// only while every wfsj has one fixed-width format, and a null wfsj throws.
		Collections.sort(lists, new Comparator<IllegalMDL>() {
			@Override
			public int compare(IllegalMDL lhs, IllegalMDL rhs) {
				return rhs.getWfsj().compareTo(lhs.getWfsj());
			}
		});
		tinextAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("child2", "onPause");
	}
	
	/**
	 * 提交车牌违章信息
	 * 
	 */
	class submitViolationQueryOrder extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs off the UI thread; a null reply is treated in onPostExecute as a network
			// failure.
			CarService service = new CarService();
			return service.submitViolationQueryOrder(mContext, params[0],
					params[1], params[2], params[3], params[4],params[5]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("正在提交", mContext, false, true);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The dialog from onPreExecute is closed before any branch, so it closes on all three
			// outcomes.
			DialogHelper.closeIOSProgressDialog();
			if (null != result) {
				boolean statu=JsonUtil.GetJsonStatu(result);
				// On failure the screen stays open with the ticks intact for a retry; on success
				// finish() returns to the previous screen.
				if (statu) {
					Toast.makeText(mContext, "提交订单成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(mContext, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
