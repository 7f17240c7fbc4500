/*
 * Requests an order from the server on a background thread and then launches the bestpay payment
 * screen for it. onPreExecute shows a progress dialog, and doInBackground passes eight strings to
 * OrderService.requestOrder. onPostExecute closes the dialog and then either builds an OrderInfo
 * and starts the payment Intent or shows a toast. mContext must be an Activity, since the Intent
 * is started through a cast, and requestCode comes back with the payment result.
 */
package com.belrero.cwt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.chinatelecom.bestpayclientlite.jar.OrderInfo;
import com.chinatelecom.bestpayclientlite.jar.PayAction;
import com.belrero.cwt.R;
import com.belrero.cwt.model.OrderMDL;
import com.belrero.cwt.services.OrderService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 
 * @content 电信支付功能新版V2
 * 
 */
public class OrderCreateV2 extends AsyncTask<String, Void, JSONObject> {
	Context mContext;
	int requestCode;
	
	public OrderCreateV2(Context c,int _requestCode) {
		mContext = c;
		requestCode = _requestCode;
	}

	@Override
	protected void onPreExecute() {
		DialogHelper.showProgressDialog(mContext, "正在处理,请稍后...");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		DialogHelper.closeProgressDialog();
		if (result != null) {
			if (JsonUtil.GetJsonStatu(result)) {
				OrderMDL ordermdl = JsonUtil.fromJson(result, OrderMDL.class);
				if(ordermdl!=null){
					// The partner id fills the first, third, fourth and fifth arguments, and the
					// sixth is an empty string.
					OrderInfo orderinfo = new OrderInfo(ordermdl.getPartnerid(), ordermdl.getPartnername(),ordermdl.getPartnerid(), ordermdl.getPartnerid(), ordermdl.getPartnerid(), "", 
							ordermdl.getProductno(),ordermdl.getPartnerorderid(), ordermdl.getOrderid(), ordermdl.getTxnamount(), ordermdl.getRating(), ordermdl.getGoodsname(), ordermdl.getGoodscount(), ordermdl.getSig()); 
					PayAction pay = new PayAction();
					Intent intent = pay.getIntent(orderinfo,
							R.raw.bestpaylite,mContext);
					  // A null Intent is ignored, with no message to the user.
					  if (intent != null)
				        {
						  ((Activity) mContext).startActivityForResult(intent, requestCode);
				        }
				}
			} else {
				Toast.makeText(mContext, JsonUtil.GetErrorString(result, "msg"), 1000).show();
			}
		} else {
			Toast.makeText(mContext, "网络不给力喔", 1000).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// execute must be given at least eight strings in this order; fewer throws
		// ArrayIndexOutOfBoundsException.
		String productno = params[0];
		String txnamount = params[1];
		String goodsname = params[2];
		String goodscount = params[3];
		String sig = params[4];
		String userid = params[5];
		String ordertype = params[6];
		String backup1 = params[7];
		JSONObject result = new OrderService().requestOrder(productno, txnamount,
				goodsname, goodscount,sig,userid,ordertype,backup1,mContext);
		return result;
	}

}
