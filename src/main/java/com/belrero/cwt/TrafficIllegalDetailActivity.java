/*
 * Shows the fields of one offence record passed in the intent extra "illegal" and lets the user
 * close the screen or delete that record from the local database. onCreate sets the base layout
 * and title, then init binds each TextView to one getter of the record and installs the button
 * handlers.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.sqlite.IllegalRecordSqliteHelper;

public class TrafficIllegalDetailActivity extends BaseActivity {

	Button save;
	Button cancel;
	TextView tv1028_carno;
	TextView tv1028_wsbh;
	TextView tv1028_wflb;
	TextView tv1028_clbs;
	TextView tv1028_znj;
	TextView tv1028_fxjgbm;
	TextView tv1028_fxjg;
	TextView tv1028_fkje;
	TextView tv1028_wfkf;
	TextView tv1028_wfxw;
	TextView tv1028_wfsj;
	TextView tv1028_wfdd;
	TextView tv1028_wftk;
	TextView tv1028_cfyj;
	TextView tv1028_wfdm;
	IllegalMDL illegalmdl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficillegaldetail);
		setcentertitle("违法详情");
		init();
	}

	private void init() {
		tv1028_carno = (TextView) findViewById(R.id.tv1028_carno);
		tv1028_wsbh = (TextView) findViewById(R.id.tv1028_wsbh);
		tv1028_wflb = (TextView) findViewById(R.id.tv1028_wflb);
		tv1028_clbs = (TextView) findViewById(R.id.tv1028_clbs);
		tv1028_znj = (TextView) findViewById(R.id.tv1028_znj);
		tv1028_fxjgbm = (TextView) findViewById(R.id.tv1028_fxjgbm);
		tv1028_fxjg = (TextView) findViewById(R.id.tv1028_fxjg);
		tv1028_fkje = (TextView) findViewById(R.id.tv1028_fkje);
		tv1028_wfkf = (TextView) findViewById(R.id.tv1028_wfkf);
		tv1028_wfxw = (TextView) findViewById(R.id.tv1028_wfxw);
		tv1028_wfsj = (TextView) findViewById(R.id.tv1028_wfsj);
		tv1028_wfdd = (TextView) findViewById(R.id.tv1028_wfdd);
		tv1028_wftk = (TextView) findViewById(R.id.tv1028_wftk);
		tv1028_cfyj = (TextView) findViewById(R.id.tv1028_cfyj);
		tv1028_wfdm = (TextView) findViewById(R.id.tv1028_wfdm);
		save = (Button) findViewById(R.id.button1);
		cancel = (Button) findViewById(R.id.button2);
		// Without the extra, init stops after the lookups: every view keeps its layout text and
		// neither button gets a click handler.
		illegalmdl = (IllegalMDL) getIntent().getSerializableExtra("illegal");
		if (illegalmdl != null) {
			// Several views take a getter with a different name, e.g. tv1028_clbs shows getClbj
			// and tv1028_wftk shows getFltw; match by the getter on each line.
			tv1028_carno.setText(illegalmdl.getCarno());
			tv1028_wsbh.setText(illegalmdl.getWsbh());
			tv1028_wflb.setText(illegalmdl.getWflb());
			tv1028_clbs.setText(illegalmdl.getClbj());
			tv1028_znj.setText(illegalmdl.getZnj());
			tv1028_fxjgbm.setText(illegalmdl.getCjjg());
			tv1028_fxjg.setText(illegalmdl.getFxjg());
			tv1028_fkje.setText(illegalmdl.getDef_fkje());
			tv1028_wfkf.setText(illegalmdl.getWfjf());
			tv1028_wfxw.setText(illegalmdl.getWfxw());
			tv1028_wfsj.setText(illegalmdl.getWfsj());
			tv1028_wfdd.setText(illegalmdl.getWfdd());
			tv1028_wftk.setText(illegalmdl.getFltw());
			tv1028_cfyj.setText(illegalmdl.getCfyj());
			tv1028_wfdm.setText(illegalmdl.getWfdm());
			// button1, held in save, only closes the screen and writes nothing.
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// button2, held in cancel, deletes the record through IllegalRecordSqliteHelper on the
			// main thread and then closes the screen.
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IllegalRecordSqliteHelper helper = new IllegalRecordSqliteHelper(
							v.getContext());
					helper.deleteItem(illegalmdl);
					finish();
				}
			});
		}
	}
}
