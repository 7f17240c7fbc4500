/*
 * Shows refund request statuses in a ListView through OrderBackStatusAdapter, using two fixed rows
 * that getDate builds in memory. No item click listener is set, so the rows are display only.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.ListView;

import com.belrero.cwt.adapter.OrderBackStatusAdapter;
import com.belrero.cwt.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 退款状态查询
 */
public class OrderBackStatusActivity extends BaseActivity {

	ListView lvorder;
	List<HashMap<String, String>> lists;
	OrderBackStatusAdapter orderbackstatusadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.orderbackstatuslayout);
		setcentertitle("退款申请状态");
		init();
	}

	private void init() {
		lvorder = (ListView) findViewById(R.id.lvbackstatuslist);
		lists = getDate();
		orderbackstatusadapter = new OrderBackStatusAdapter(this, lists);
		lvorder.setAdapter(orderbackstatusadapter);
	}

	/**
	 * Each row is a map under the keys item1 to item7: an order number string, a business type, an
	 * amount, a refund scope, a reason text, a time string and a status. OrderBackStatusAdapter
	 * must read the same keys.
	 */
	private List<HashMap<String, String>> getDate() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item1", "4450213051000001200");
		map1.put("item2", "年票");
		map1.put("item3", "100.00元");
		map1.put("item4", "仅退业务基本费");
		map1.put("item5", "没有索要发票，订单下错了");
		map1.put("item6", "2013-04-11 09：30");
		map1.put("item7", "新申请");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("item1", "4450213051000001200");
		map2.put("item2", "违章代缴");
		map2.put("item3", "100.00元");
		map2.put("item4", "仅退业务基本费");
		map2.put("item5", "没有索要发票，订单下错了");
		map2.put("item6", "2013-04-20 09：30");
		map2.put("item7", "新申请");
		dates.add(map1);
		dates.add(map2);
		return dates;
	}
}
