/*
 * Shows car-tax payment rows built from fixed local values through CarTaxAdapter. The confirm
 * button moves on to FuWuActivity only when the adapter's mChecked list holds at least one true
 * entry; otherwise it shows a toast saying that no record was chosen.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrero.cwt.adapter.CarTaxAdapter;
import com.belrero.cwt.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTaxSearchResultActivity extends BaseActivity
{
	ListView lvcartax;
	Button btnconfirm;
	List<HashMap<String, String>> lists;
	CarTaxAdapter carTaxAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.cartaxlayout);
		setcentertitle("查询结果");
		init();
	}

	private void init()
	{
		lvcartax = (ListView) findViewById(R.id.lvcartax);
		btnconfirm = (Button) findViewById(R.id.btnconfirmtodo);
		lists = getdates();
		carTaxAdapter = new CarTaxAdapter(CarTaxSearchResultActivity.this, lists);
		lvcartax.setAdapter(carTaxAdapter);
		btnconfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The loop stops at the first checked row. For example, mChecked [false, true,
				// false] sets next at i = 1, while an empty or all-false mChecked leaves next
				// false.
				boolean next = false;
				for(int i = 0; i < carTaxAdapter.mChecked.size(); i++){
					if(carTaxAdapter.mChecked.get(i)){
						next = true;
						break;
					}
				}
				if(next){
					Intent intent = new Intent(CarTaxSearchResultActivity.this, FuWuActivity.class);
					// Only the "cartax" flag is sent; the checked rows themselves are not put in
					// the intent.
					intent.putExtra("flag", "cartax");
					startActivity(intent);
				}else{
					Toast.makeText(CarTaxSearchResultActivity.this, "没有选择代办的记录", 1000).show();
				}
			}
		});
	}

	/**
	 * Returns a new list on each call with three rows, each keyed by paycostyear, money1, money2
	 * and latedate.
	 */
	private List<HashMap<String, String>> getdates()
	{
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("paycostyear", "2005");
		map1.put("money1", "420");
		map1.put("money2", "512");
		map1.put("latedate", "20050101-20051231");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("paycostyear", "2006");
		map2.put("money1", "112");
		map2.put("money2", "120");
		map2.put("latedate", "20060101-20061231");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("paycostyear", "2007");
		map3.put("money1", "420");
		map3.put("money2", "523");
		map3.put("latedate", "20070101-20071231");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}
}
