/*
 * Shows the outcome of a violation query, using the list, plate and type label passed in the
 * starting intent, plus the account's phone. When records exist, confirm forwards the list to
 * TrafficIllegalNext1Activity and closes this screen. When the list is empty, confirm only closes
 * the screen.
 */
package com.belrero.cwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.IllegalMDL;

import java.io.Serializable;
import java.util.List;

/**
 * 交通违章查询结果
 */
public class TrafficIllegalChildActivity1Result extends BaseActivity{
	


	List<IllegalMDL> dataSource = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate from the "lists" key the query screen sets. A missing extra
		// leaves null, and then neither branch below runs, so the labels keep their layout text
		// and confirm gets no listener.
		dataSource = (List<IllegalMDL>) getIntent().getSerializableExtra("lists");
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_traffic_illegal_child1_result);

		setcentertitle("查询结果");

		TextView  layoutPhone = (TextView)findViewById(R.id.traffic_child1_phone);
		// The phone is shown only when the login model and its phone are both present.
		if(CurrApplication.getInstance().loginModel!=null&&CurrApplication.getInstance().loginModel.getPhone()!=null)
			layoutPhone.setText(CurrApplication.getInstance().loginModel.getPhone());
		TextView carno = (TextView)findViewById(R.id.traffic_child1_carno);
		TextView cartype = (TextView)findViewById(R.id.traffic_child1_cartype);
		TextView count = (TextView)findViewById(R.id.traffic_child1_count);
		Button confirm = (Button)findViewById(R.id.traffic_child1_confirm);

		/** 有违章记录 */
		if (dataSource != null && dataSource.size() > 0) {
			carno.setText(getIntent().getStringExtra("carno"));
			cartype.setText(getIntent().getStringExtra("cartype"));
			count.setText(String.valueOf(dataSource.size()));
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), TrafficIllegalNext1Activity.class);
					intent.putExtra("lists",(Serializable) dataSource);
					startActivity(intent);
					// Finishing here means going back from the next screen skips this summary.
					finish();
				}
			});
		} else if(dataSource !=null && dataSource.size() == 0) {
			carno.setText(getIntent().getStringExtra("carno"));
			cartype.setText(getIntent().getStringExtra("cartype"));
			count.setText(String.valueOf(dataSource.size()));
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}


		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent();
				phoneIntent.setAction(Intent.ACTION_DIAL);
				phoneIntent.setData(Uri.parse("tel:01234567890"));
				startActivity(phoneIntent);
			}
		});
	}
}
