/*
 * Shows one AllOrderMDL order received under the intent extra "order". onCreate looks up the seven
 * text views, then fills each from the matching getter: business name, plate, money, status,
 * phone, remark and content. When the extra is absent, the views keep whatever the layout gives
 * them.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.AllOrderMDL;

public class CarYearActivity extends BaseActivity {
	Button btnyearconfirm;
	TextView tvbussiness, tvcarno, tvmoney, tvstatus, tvphone, tvremark, tvordercontent;
	AllOrderMDL ordermdl = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.caryearlayout);
		
		tvbussiness = (TextView) findViewById(R.id.tvbussiness);
		tvcarno = (TextView) findViewById(R.id.tvcarno);
		tvmoney = (TextView) findViewById(R.id.tvmoney);
		tvstatus = (TextView) findViewById(R.id.tvstatus);
		tvphone = (TextView) findViewById(R.id.tvphone);
		tvremark = (TextView) findViewById(R.id.tvremark);
		tvordercontent = (TextView) findViewById(R.id.tvordercontent);
		
		// getSerializableExtra returns null when no "order" extra was sent; the check below then
		// skips all setText calls.
		ordermdl = (AllOrderMDL) getIntent().getSerializableExtra("order");
		if(ordermdl != null){
			tvbussiness.setText(ordermdl.getBussname());
			tvcarno.setText(ordermdl.getCarNo());
			tvmoney.setText(ordermdl.getMoney());
			tvstatus.setText(ordermdl.getStatu());
			tvphone.setText(ordermdl.getPhone());
			tvremark.setText(ordermdl.getRemark());
			tvordercontent.setText(ordermdl.getContent());
		}
	}
	
	
}
