/*
 * Lists unpaid orders in a ListView fed by NoPayOrderAdapter from a fixed list that getDate builds
 * in memory. Every row click opens OrderDetailActivity and puts no extras on the intent, so the
 * row clicked is not passed on.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.cwt.adapter.NoPayOrderAdapter;
import com.belrero.cwt.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 未支付订单查询
 */
public class NoPayOrderActivity extends BaseActivity {

	ListView lvorder;
	List<HashMap<String, String>> lists;
	NoPayOrderAdapter nopayadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.nopayorderlayout);
		setcentertitle("未支付订单");
		init();
	}

	private void init() {
		lvorder = (ListView) findViewById(R.id.lvnopaylist);
		// The adapter gets this list object itself, so later changes to lists show up only when
		// the adapter is told to refresh.
		lists = getDate();
		nopayadapter = new NoPayOrderAdapter(this, lists);
		lvorder.setAdapter(nopayadapter);
		lvorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NoPayOrderActivity.this,
						OrderDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds two rows, each a map under the keys item1 to item4 that NoPayOrderAdapter is assumed
	 * to read: an amount string, an order number string, a description and a date string. Renaming
	 * a key here means renaming it in the adapter too.
	 */
	private List<HashMap<String, String>> getDate() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item1", "180.00元");
		map1.put("item2", "4450213051000001200");
		map1.put("item3", "交通罚款非现场缴费");
		map1.put("item4", "2013-01-13");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("item1", "200.00元");
		map2.put("item2", "4450213051000001200");
		map2.put("item3", "交通罚款非现场缴费");
		map2.put("item4", "2013-01-14");
		dates.add(map1);
		dates.add(map2);
		return dates;
	}
}
