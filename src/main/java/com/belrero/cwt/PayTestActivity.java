/*
 * Runs a fixed test payment. The button starts ordercreate with a preset product number, an amount
 * of 1, a goods name and a count, and ordercreate asks PayService for an order in the background.
 * A reply whose status passes is parsed into OrderMDL, mapped onto OrderInfo and handed to
 * PayAction, whose intent is started with request code 1. onActivityResult logs the outcome for
 * that code and passes every result on to super.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.chinatelecom.bestpayclientlite.jar.OrderInfo;
import com.chinatelecom.bestpayclientlite.jar.PayAction;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.OrderMDL;
import com.belrero.cwt.services.PayService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import org.json.JSONObject;

public class PayTestActivity extends BaseActivity {
	Button btnpay;
	OrderMDL ordermdl=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.paytestlayout);
		init();
	}

	private void init() {
		btnpay = (Button) findViewById(R.id.btnpay);
		btnpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arguments are positional for doInBackground: productno, txnamount,
				// businesstype, goodsid, goodsname, goodscount and sig, with empty strings in the
				// unused slots.
				new ordercreate().execute("13800000003", "1", "", "", "QQ充值",
						"1", "");
				}
		});
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This code must match the 1 passed to startActivityForResult in onPostExecute. Result
		// codes 0, 1 and 2 are logged as success, unknown and abandoned, and any other code logs
		// nothing.
		if (requestCode == 1) {
			switch (resultCode) {
			case 0:
				Log.i("PAY", "成功");
				break;
			case 1:
				Log.i("PAY", "支付情况未知");
				break;
			case 2:
				Log.i("PAY", "放弃了支付");
				break;
			}	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class ordercreate extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(PayTestActivity.this, "正在处理,请稍后...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null reply shows a network toast. A reply whose status check fails shows its msg
			// field instead.
			if (result == null) {
				Toast.makeText(PayTestActivity.this, "网络不给力喔", 1000)
						.show();
			} else {
				if (JsonUtil.GetJsonStatu(result)) {
					ordermdl = JsonUtil.fromJson(result, OrderMDL.class);
					if (ordermdl != null) {
						// The same positional mapping as PayActivity uses: partnerid fills four
						// slots and an empty string fills one.
						OrderInfo orderinfo = new OrderInfo(
								ordermdl.getPartnerid(),
								ordermdl.getPartnername(),
								ordermdl.getPartnerid(),
								ordermdl.getPartnerid(),
								ordermdl.getPartnerid(),
								"",
								ordermdl.getProductno(),
								ordermdl.getPartnerorderid(),
								ordermdl.getOrderid(),
								ordermdl.getTxnamount(),
								ordermdl.getRating(),
								ordermdl.getGoodsname(),
								ordermdl.getGoodscount(),
								ordermdl.getSig());

						PayAction pay = new PayAction();
						Intent intent = pay.getIntent(orderinfo,
								R.raw.bestpaylite, PayTestActivity.this);
						if (null != intent) {
							startActivityForResult(intent, 1);
						}
					}
				} else {
					Toast.makeText(PayTestActivity.this,
							JsonUtil.GetErrorString(result, "msg"),
							1000).show();
				}
			}
			super.onPostExecute(result);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String productno = params[0];
			String txnamount = params[1];
			String businesstype = params[2];
			String goodsid = params[3];
			String goodsname = params[4];
			String goodscount = params[5];
			String sig = params[6];
			JSONObject result = new PayService().requestOrder(productno,
					txnamount, businesstype, goodsid, goodsname, goodscount,
					sig, PayTestActivity.this);
			return result;
		}
	}

}
