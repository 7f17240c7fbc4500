/*
 * Turns a list of message models taken from the launching intent into a plain list view with one
 * title per row. Rows do nothing when tapped.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.RollingMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home ticker's rolling messages, one title per row. MainActivity passes the list as
 * the Serializable extra "roll" and starts this screen only when the list is not empty.
 */
public class RollingMessageActivity extends BaseActivity {
	ListView lvrollmessage;

	/**
	 * The cast from Serializable cannot be checked at run time, hence the suppression; the extra
	 * has to hold a List of RollingMessageModel.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_rolling_message);
		setcentertitle("最新资讯");
		lvrollmessage = (ListView) findViewById(R.id.lvrollmessage);

		List<RollingMessageModel> messages = (List<RollingMessageModel>) getIntent()
				.getSerializableExtra("roll");
		// Titles are copied in message order, so row i shows message i.
		List<String> titles = new ArrayList<String>();
		for (RollingMessageModel item : messages) {
			titles.add(item.getTitle());
		}
		lvrollmessage.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, titles));
	}
}
