/*
 * Collects a party's name, driving licence number and engine number. It offers a list of three
 * preset entries, and tapping one fills all three fields. Confirm checks the fields in order. If
 * all are non-empty, it ends with result code 1 and an empty Intent, so the typed values are not
 * passed back to the caller.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.cwt.adapter.TrafficIllegalinputmessageAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入当事人姓名、驾驶证号码、发动机号的界面.
 */
public class TrafficIllegalInputInfo extends BaseActivity {
	TrafficIllegalinputmessageAdapter tiimAdapter;

	ListView lv;
	/**
	 * The adapter and the item click listener share this list, so a row position indexes straight
	 * into it.
	 */
	List<HashMap<String, String>> lists;
	Button btnconfirm;
	EditText etname, etdnumber, etengine;// 当事人姓名、驾照号码、发动机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficillegalinputmessage);
		setcentertitle("输入信息");
		init();
	}

	private void init() {
		// 获取输入框
		etname = (EditText) findViewById(R.id.et1394_name);
		etdnumber = (EditText) findViewById(R.id.et1394_dnumber);
		etengine = (EditText) findViewById(R.id.et1394_engine);
		// 获取Listview
		lv = (ListView) findViewById(R.id.lvsearchpeople);
		btnconfirm = (Button) findViewById(R.id.btnconfirm);

		lists = getDates();

		tiimAdapter = new TrafficIllegalinputmessageAdapter(this, lists);
		lv.setAdapter(tiimAdapter);
		UIUtil.setListViewHeight(lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every entry built by getDates has all three keys, so none of these lookups
				// returns null.
				HashMap<String, String> current = lists.get(position);
				etname.setText(current.get("name"));
				etdnumber.setText(current.get("dnumber"));
				etengine.setText(current.get("engine"));
			}
		});
		btnconfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first empty field gets an error per tap. A field holding only spaces
				// counts as filled, because the text is compared without trimming.
				if ("".equals(etname.getText().toString())) {
					etname.setError("请输入当事人姓名");
				} else if ("".equals(etdnumber.getText().toString())) {
					etdnumber.setError("请输入驾驶证号码");
				} else if ("".equals(etengine.getText().toString())) {
					etengine.setError("请输入发动机号");
				} else {
					Intent intent = new Intent();
					// Result code 1 is the value TrafficIllegalNext1Activity.onActivityResult
					// checks before ticking a row.
					setResult(1, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Each map uses the keys name, dnumber and engine read by the click listener. The order of the
	 * add calls fixes the row positions 0 to 2.
	 */
	private List<HashMap<String, String>> getDates() {
		List<HashMap<String, String>> dates = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("name", "张三");
		map1.put("dnumber", "441402134635681564");
		map1.put("engine", "1232");
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("name", "李思");
		map2.put("dnumber", "441402134635681578");
		map2.put("engine", "3243");
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("name", "王五");
		map3.put("dnumber", "441402134635685432");
		map3.put("engine", "7654");
		dates.add(map1);
		dates.add(map2);
		dates.add(map3);
		return dates;
	}

}
