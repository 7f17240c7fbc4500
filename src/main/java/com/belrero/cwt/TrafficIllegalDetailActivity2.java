/*
 * Shows one traffic violation record passed in the "illegal" extra, lets the user toggle its
 * processed flag with a checkbox, and then either writes that flag to the local SQLite store or
 * deletes the record. init binds the views, fills them from the record and wires the listeners.
 * The checkbox listener changes only the in-memory object. The change reaches storage only when
 * save calls updateItemClbj. Each button closes the screen after acting.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.IllegalMDL;
import com.belrero.cwt.sqlite.IllegalRecordSqliteHelper;
import com.belrero.cwt.utils.SingleToast;

public class TrafficIllegalDetailActivity2 extends BaseActivity {

	/**
	 * Each field shows one IllegalMDL getter, but some names differ from the getter they show:
	 * tv1028_clbs shows getClbj, tv1028_fxjgbm shows getCjjg, tv1028_wfkf shows getWfjf and
	 * tv1028_wftk shows getFltw.
	 */
	TextView tv1028_carno, tv1028_wsbh, tv1028_wflb, tv1028_clbs, tv1028_znj,
			tv1028_fxjg, tv1028_fxjgbm, tv1028_fkje, tv1028_wfkf, tv1028_wfxw,
			tv1028_wfsj, tv1028_wfdd, tv1028_wftk, tv1028_cfyj, tv1028_wfdm;
	Button save, cancel;

	CheckBox checkBox;
	IllegalMDL illegalmdl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficillegaldetail2);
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

		checkBox = (CheckBox) findViewById(R.id.check_box_clbj);

		// Without this extra the views stay empty and neither button nor the checkbox gets a
		// listener, so taps do nothing.
		illegalmdl = (IllegalMDL) getIntent()
				.getSerializableExtra("illegal");
		if (illegalmdl != null) {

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
			// The initial state is a substring match on the stored flag. It runs before the
			// listener is attached, so setting it here does not rewrite the flag.
			if (illegalmdl.getClbj().contains("已处理")) {
				checkBox.setChecked(true);
			}
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Only the in-memory record changes here. Unchecking and then saving stores
					// the unprocessed marker.
					if(isChecked)
					{
						illegalmdl.setClbj("已处理");
					}else{
						illegalmdl.setClbj("未处理");
					}
				}
			});
			// Built once and captured by the save listener below.
			final IllegalRecordSqliteHelper helper = new IllegalRecordSqliteHelper(
					this);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The whole record is handed to updateItemClbj, carrying whatever flag the
					// checkbox last set.
					helper.updateItemClbj(illegalmdl);
					SingleToast.show(v.getContext(), "保存成功", Toast.LENGTH_SHORT);
					finish();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cancel button removes the record from the local store instead of just
					// closing the screen.
					IllegalRecordSqliteHelper illegalhelper 
					= new IllegalRecordSqliteHelper(v.getContext());
					illegalhelper.deleteItem(illegalmdl);
					SingleToast.show(v.getContext(), "删除成功",Toast.LENGTH_SHORT);
					finish();
				}
			});
		}
	}

}
