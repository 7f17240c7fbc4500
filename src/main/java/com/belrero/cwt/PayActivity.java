/*
 * Takes payment for a paid membership plan or, when a list of violations arrives in the launching
 * Intent, sends an SMS notice instead. onCreate wires the plan radio group so that index and the
 * shown price change together. It then checks the lists extra: when the list is non-empty,
 * orderPresent becomes 1 and a generated order id and the passed total are shown. The pay button
 * branches on orderPresent. At 0 it runs ordercreate, which asks PayService for an order and
 * starts the payment SDK with request code 0, and onActivityResult handles the answer. At 1 it
 * runs sendmsg.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinatelecom.bestpayclientlite.jar.OrderInfo;
import com.chinatelecom.bestpayclientlite.jar.PayAction;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.model.OrderMDL;
import com.belrero.cwt.services.PayService;
import com.belrero.cwt.services.SendMessageService;
import com.belrero.util.DialogHelper;
import com.belrero.cwt.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class PayActivity extends BaseActivity {
	Button btn1394pay_now, btn1394cancel;
	List<IllegalMDL> lists = null;
	/**
	 * 0 means a membership purchase and 1 means a violation list was passed in; it is set only in
	 * onCreate and read by the pay button.
	 */
	int orderPresent = 0;
	String orderid = "";
	String totalmoney = "0";
	TextView tv1394orderid, tv13941853_money;
	LinearLayout llpaymoney;
	OrderMDL ordermdl = null;
	String phonenum = "";
	RadioGroup rg1;
	/**
	 * moneys holds the display text and intmoneys the amount sent to ordercreate for the same
	 * position, and index selects from both. For example, index 1 shows 60元/半年 and sends 6000, so
	 * the two arrays must keep the same length and order.
	 */
	String[] moneys = {"10元/月", "60元/半年", "100元/年" };
	/**
	 * index starts at 0, so paying before any plan is chosen sends intmoneys[0], which is 1000.
	 */
	int index = 0;
	RadioButton rb1, rb2, rb3;
	int[] intmoneys = { 1000, 6000, 10000 };
	EditText etphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.paylayout);
		setcentertitle("支付");
		tv1394orderid = (TextView) findViewById(R.id.tv1394orderid);
		tv13941853_money = (TextView) findViewById(R.id.tv13941853_money);
		llpaymoney = (LinearLayout) findViewById(R.id.llpaymoney);
		btn1394cancel = (Button) findViewById(R.id.btn1394cancel);

		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.rb1 == checkedId) {
					tv13941853_money.setText(moneys[0]);
					index = 0;
				} else if (R.id.rb2 == checkedId) {
					tv13941853_money.setText(moneys[1]);
					index = 1;
				} else {
					tv13941853_money.setText(moneys[2]);
					index = 2;
				}

			}
		});
		// A missing extra leaves lists null, and an empty list also keeps orderPresent at 0, so
		// both cases fall back to the membership purchase.
		lists = (List<IllegalMDL>) getIntent().getSerializableExtra("lists");
		if (lists != null && lists.size() > 0) {
			orderPresent = 1;
			orderid = getorderId();
			tv1394orderid.setText(orderid);
			totalmoney = getIntent().getStringExtra("totalmoney");
			tv13941853_money.setText(totalmoney);
		}

		btn1394pay_now = (Button) findViewById(R.id.btn1394pay_now);
		btn1394cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn1394pay_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderPresent == 0) {
					// The arguments are positional for ordercreate.doInBackground: productno,
					// txnamount, businesstype, goodsid, goodsname, goodscount and sig. Only the
					// amount, the goods name and a count of 1 are filled in.
					String money = "" + intmoneys[index];
					new ordercreate().execute("", money, "", "", "注册付费会员",
							"1", "");
				} else {
					StringBuffer msg = new StringBuffer();
					msg.append("车牌号为");
					msg.append("XXX");
					msg.append("的客户已通过客户端预约办理违章服务，请核实信息后尽快与客户取得联系，电话：");
					msg.append("XXX");
					List<String> phonenums = new ArrayList<String>();
					phonenums.add("13800000001");
					phonenums.add("13800000002");
					// getJson turns the numbers into a JSON array of objects that each have a
					// number key, and the result becomes sendmsg's first parameter.
					String rnums = getJson(phonenums);
					new sendmsg().execute(rnums, msg.toString());
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the payment screen's answer (request code 0) is handled here; the login screen's
		// (request code 10) only reaches super. 0 is success, 1 is unknown, 2 is abandoned; other
		// codes only reach super.
		if (requestCode != 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (resultCode) {
		case 0: {
			Toast.makeText(this, "支付成功!", 1000).show();
			// On success, a logged-in user returns to MainActivity with the activities above it
			// cleared. Otherwise LoginActivity is opened for a result instead.
			boolean islogin = CurrApplication.getInstance().Login;
			Intent intent = new Intent();
			if (islogin) {
				intent.setClass(PayActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
			} else {
				intent.setClass(PayActivity.this, LoginActivity.class);
				startActivityForResult(intent, 10);
			}
			break;
		}
		case 1: {
			Log.i("PAY", "支付情况未知");
			Toast.makeText(this, "支付情况未知", 1000).show();
			break;
		}
		case 2: {
			Log.i("PAY", "放弃了支付");
			Toast.makeText(this, "放弃了支付", 1000).show();
			break;
		}
		}
		// Results 0, 1 and 2, and any other payment result code, all reach super after the switch.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Shows values in a single-choice dialog with the first item preselected. A tap stores the
	 * position in index, writes the chosen text into view and closes the dialog.
	 */
	private void startSelection(final TextView view, final String[] values) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which >= 0) {
					index = which;
					view.setText(values[which]);
					dialog.dismiss();
				}
			}
		});
		mBuilder.show();
	}

	/**
	 * Takes the recipient JSON text and the message text. A null reply only closes the progress
	 * dialog, while any other reply shows a success or failure toast, chosen by
	 * JsonUtil.GetJsonStatu.
	 */
	private class sendmsg extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(PayActivity.this, "正在发送短信");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					Toast.makeText(PayActivity.this, "发送成功！", 1000)
							.show();
				} else {
					Toast.makeText(PayActivity.this, "发送失败！", 1000)
							.show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String num = params[0];
			String content = params[1];
			JSONObject result = new SendMessageService().sendmsg(num, content,
					PayActivity.this);
			return result;
		}
	}

	/**
	 * Requests an order in the background. On the UI thread, a reply whose status passes is parsed
	 * into OrderMDL, mapped onto OrderInfo and handed to PayAction, and the resulting intent is
	 * started for a result.
	 */
	class ordercreate extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(PayActivity.this, "正在处理,请稍后...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result == null) {
				Toast.makeText(PayActivity.this, "网络不给力喔", 1000)
						.show();
			} else {
				if (JsonUtil.GetJsonStatu(result)) {
					ordermdl = JsonUtil.fromJson(result, OrderMDL.class);
					if (ordermdl != null) {
						// The OrderInfo constructor is positional: partnerid fills four slots and
						// an empty string fills one, so reordering these arguments changes what
						// the SDK receives.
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
								R.raw.bestpaylite, PayActivity.this);
						// When getIntent returns null, no payment screen opens and
						// onActivityResult gets no call for this order.
						if (null != intent) {
							startActivityForResult(intent, 0);
						}
					}
				} else {
					Toast.makeText(PayActivity.this,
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
					sig, PayActivity.this);
			return result;
		}
	}

	/**
	 * Built from the current time plus a random suffix, so two calls within the same second can
	 * differ only in that suffix.
	 */
	private String getorderId() {
		// 获取当前时间
		Date nowTime = new Date();
		// 格式化时间
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
		String times = time.format(nowTime);
		Random rand = new Random();
		int num = rand.nextInt(999);
		// substring(2) drops the first two year digits and leaves 12 digits. nextInt(999) adds 0
		// to 998 without padding, so a draw of 7 gives a 13-digit id and a draw of 512 gives 15
		// digits.
		String orderid = times.substring(2) + num;
		return orderid;
	}

	/**
	 * Builds JSON text by hand, for example [{"number":"a"},{"number":"b"}], with a comma after
	 * every entry except the last.
	 */
	private String getJson(List<String> phones) {
		StringBuffer nums = new StringBuffer();
		nums.append("[");
		if (phones != null && phones.size() > 0) {
			for (int i = 0; i < phones.size(); i++) {
				String str = phones.get(i);
				if (i == phones.size() - 1) {
					nums.append("{\"number\":\"" + str + "\"}");
				} else {
					nums.append("{\"number\":\"" + str + "\"},");
				}

			}
			nums.append("]");
		}
		return nums.toString();
	}
}
