/*
 * Shows an order summary before payment in one of two modes chosen by the "flag" extra. With
 * "weiz" it lists the violation records passed as "lists", totals their fines into totalmoney and
 * shows a fixed handling fee. With "cartax" it fills the list from two hard-coded rows. Any other
 * flag leaves the list without an adapter. The submit button passes lists and totalmoney on to the
 * payment screen.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.cwt.adapter.CarTaxOrderAdapter;
import com.belrero.cwt.adapter.TrafficIllegalOrderConfirmAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.utils.UIUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrafficIllegalOrderConfirmActivity extends BaseActivity {

	Button btntijiao;
	ListView lv;
	/**
	 * Rows for cartax mode, each a map with keys item1 to item8, shown through CarTaxOrderAdapter.
	 */
	List<HashMap<String, String>> oldlist = new ArrayList<HashMap<String, String>>();
	/**
	 * Starts as an empty list so the submit button always has a value to send; in weiz mode it is
	 * replaced by the extra, which is null if the extra is absent.
	 */
	List<IllegalMDL> lists = new ArrayList<IllegalMDL>();
	CarTaxOrderAdapter ctorderadapter;
	TrafficIllegalOrderConfirmAdapter torderconfrimadapter;

	TextView tvbustype, tv13941850_times, tv13941853_money, tv13941853_shouxu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficillegalorderconfirm);
		setcentertitle("订单确认");
		init();
	}

	/**
	 * Stays "0" unless the weiz branch gets at least one record; it is a String so it goes
	 * straight into the payment intent.
	 */
	String totalmoney="0";
	private void init() {
		tv13941850_times = (TextView) findViewById(R.id.tv13941850_times);
		tv13941853_money = (TextView) findViewById(R.id.tv13941853_money);
		tv13941853_shouxu = (TextView) findViewById(R.id.tv13941853_shouxu);
		// Formats today's date with the device's default locale and time zone.
		tv13941850_times.setText(getCurrtime());
		btntijiao = (Button) findViewById(R.id.btntijiao);
		lv = (ListView) findViewById(R.id.listtrafficillegalorder);
		tvbustype = (TextView) findViewById(R.id.tvbustype);

		String flag = getIntent().getStringExtra("flag");
		if ("weiz".equals(flag)) {
			tvbustype.setText("违章代缴");
			// Unchecked cast; TrafficIllegalNext2Activity puts an ArrayList of IllegalMDL under
			// this key.
			lists = (List<IllegalMDL>) getIntent().getSerializableExtra("lists");
			torderconfrimadapter = new TrafficIllegalOrderConfirmAdapter(this,
					lists);
			lv.setAdapter(torderconfrimadapter);
			
			// A def_fkje that is null, empty or non-numeric adds nothing. For example, "100", "50.5"
			// and "abc" give 150.5, shown and sent as "150.5".
			if(lists!=null&&lists.size()>0){
				double money=0;
				for (IllegalMDL illegalMDL : lists) {
					try {
						money+=Double.parseDouble(illegalMDL.getDef_fkje());
					} catch (Exception e) {
					}
				}
				// Concatenation uses Double.toString, so a whole total keeps a trailing ".0", e.g.
				// 150 becomes "150.0".
				totalmoney=money+"";
				tv13941853_money.setText(money + "");
				// The fee is display text only and is not added to totalmoney.
				tv13941853_shouxu.setText("手续费:30元");
			}
		} else if ("cartax".equals(flag)) {
			 tvbustype.setText("车船税");
			 oldlist = getDates1();
			 ctorderadapter = new CarTaxOrderAdapter(this, oldlist);
			 lv.setAdapter(ctorderadapter);
		}
		
		// Runs after either branch has set the adapter, so the height is computed from the rows
		// just set.
		UIUtil.setListViewHeight(lv);
		
		btntijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到付款界面
				Intent intent=new Intent(TrafficIllegalOrderConfirmActivity.this,PayActivity.class);
				// In cartax mode this sends the initial empty list with totalmoney "0".
				intent.putExtra("lists", (Serializable)lists);
				intent.putExtra("totalmoney", totalmoney);
				startActivity(intent);
			}
		});
	}

	private String getCurrtime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

	/**
	 * Builds two fixed rows whose item1 to item8 keys fill the cartax list.
	 */
	private List<HashMap<String, String>> getDates1() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item1", "桂A34343");
		map1.put("item2", "小型汽车");
		map1.put("item3", "856321");
		map1.put("item4", "陈大文");
		map1.put("item5", "2012");
		map1.put("item6", "420");
		map1.put("item7", "510");
		map1.put("item8", "20050101-20051231");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("item1", "桂A34763");
		map2.put("item2", "大型汽车");
		map2.put("item3", "123456");
		map2.put("item4", "陈大文");
		map2.put("item5", "2011");
		map2.put("item6", "250");
		map2.put("item7", "258");
		map2.put("item8", "20050101-20051231");
		list.add(map1);
		list.add(map2);
		return list;
	}

	private List<HashMap<String, String>> getDates() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("number", "粤A34343");
		map1.put("money", "150.00元");
		map1.put("address", "广清高速");
		map1.put("action", "1108超速百分之十");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("number", "粤A34343");
		map2.put("money", "170.00元");
		map2.put("address", "广清高速");
		map2.put("action", "1108超速百分之十");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("number", "粤A23433");
		map3.put("money", "200.00元");
		map3.put("address", "粤赣高速");
		map3.put("action", "1108超速百分之十");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		return list;
	}
}
