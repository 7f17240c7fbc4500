/*
 * Shows voided orders from two fixed records built in code, with no fetch from any other source.
 * init finds the list view, builds the records with getDate and passes them to OrderNoUserAdapter,
 * which the list then draws from.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.ListView;

import com.belrero.cwt.adapter.OrderNoUserAdapter;
import com.belrero.cwt.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderNoUserActivity extends BaseActivity {
	ListView lvorder;
	OrderNoUserAdapter ordernouseradapter;
	List<HashMap<String, String>> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.nouserorderlayout);
		setcentertitle("已作废订单");
		init();
	}

	private void init() {
		lvorder = (ListView) findViewById(R.id.lvnouserorderlist);
		lists = getDate();
		ordernouseradapter = new OrderNoUserAdapter(this, lists);
		lvorder.setAdapter(ordernouseradapter);
	}

	/**
	 * Each record maps the keys item1 to item4 to text values: an order number, a fee name, an
	 * amount with its unit, and a date. Records are added in declaration order, so map1 comes
	 * first in the list.
	 */
	private List<HashMap<String, String>> getDate() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item1", "4450213051000001200");
		map1.put("item2", "代收路桥年费");
		map1.put("item3", "1450.00元");
		map1.put("item4", "2013-04-11");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("item1", "4450213051000001243");
		map2.put("item2", "代收路桥年费");
		map2.put("item3", "140.00元");
		map2.put("item4", "2013-04-23");
		dates.add(map1);
		dates.add(map2);
		return dates;
	}
}
