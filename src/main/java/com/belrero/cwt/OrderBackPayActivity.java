/*
 * Collects a refund request. Tapping the reason row opens a single-choice dialog over arrayreason;
 * a pick writes that reason into tv1 and closes the dialog. The submit button checks only that the
 * free-text reason et1 is not empty. When it is filled, the screen shows a success toast and
 * finishes.
 */
package com.belrero.cwt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;

/*
 * 退款申请
 */
public class OrderBackPayActivity extends BaseActivity {

	RelativeLayout ll1;
	Button btn1;
	EditText et1;
	TextView tv1;
	/**
	 * The order of this array defines the which values passed to the dialog's item listener.
	 */
	final String[] arrayreason = { "服务不好", "下错订单", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.orderbackpayreason);
		setcentertitle("退款申请");
		init();
	}

	private void init() {
		ll1 = (RelativeLayout) findViewById(R.id.rlorderbackclick);
		btn1 = (Button) findViewById(R.id.btnorderback);
		et1 = (EditText) findViewById(R.id.etorderback);
		tv1 = (TextView) findViewById(R.id.tvcancelworkId);
		ll1.setOnClickListener(onclick);
		btn1.setOnClickListener(onclick);
	}

	/**
	 * One listener serves both the reason row and the submit button and tells them apart by view
	 * id.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rlorderbackclick) {
				Dialog dialog = new AlertDialog.Builder(OrderBackPayActivity.this)
						.setTitle("请选择退款类型")
						.setSingleChoiceItems(arrayreason, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										tv1.setText(arrayreason[which]);
										dialog.cancel();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				dialog.show();
			} else if (v.getId() == R.id.btnorderback) {
				// Submitting does not read tv1, so a request can go through without a chosen
				// reason type.
				if ("".equals(et1.getText().toString())) {
					et1.setError("请输入退款理由");
				} else {
					Toast.makeText(OrderBackPayActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					OrderBackPayActivity.this.finish();
				}
			}
		}
	};
}
