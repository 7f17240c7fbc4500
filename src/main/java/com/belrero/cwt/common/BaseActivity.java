/*
 * Base screen for activities that share a title bar, with back and right buttons, above a content
 * frame. onCreate sets the shared layout, looks up the bar views, wires both buttons to
 * overridable hooks and prepares a progress dialog. Subclasses then put their own layout into the
 * frame with setBaseContentView after calling super.onCreate, because the frame is only looked up
 * there.
 */
package com.belrero.cwt.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.cwt.R;

public class BaseActivity extends Activity {
	protected Button btnBaseLeft, btnBaseRight;
	protected TextView textTitle;
	protected FrameLayout layoutBaseCommon; // 通过findViewById方法 获取其对象
	protected RelativeLayout topLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_layout);
		btnBaseLeft = (Button) findViewById(R.id.btnBaseBack);
		btnBaseRight = (Button) findViewById(R.id.btnBaseHome);
		textTitle = (TextView) findViewById(R.id.tvBaseTitle);
		layoutBaseCommon = (FrameLayout) findViewById(R.id.content);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		BaseButtonClick mBaseButtonClick = new BaseButtonClick();
		btnBaseLeft.setOnClickListener(mBaseButtonClick);
		btnBaseRight.setOnClickListener(mBaseButtonClick);
		// The dialog is created here but not shown; it spins without a progress value, closes with
		// back, and ignores taps outside it.
		pd = new ProgressDialog(this);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
	}

	protected void setTopVisibility(boolean isShow) {
		if (isShow) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}

	public void setBaseContentView(int layoutId) {
		// Clearing the frame first means each call replaces the subclass content instead of
		// stacking a second layout on it.
		layoutBaseCommon.removeAllViews();
		layoutBaseCommon.addView(LayoutInflater.from(this).inflate(layoutId,
				null));
	}
	public void setRightbtn(int resid) {
		// A resource id of 0 leaves the right button as the layout defined it.
		if (resid != 0) {
			btnBaseRight.setBackgroundDrawable(getResources().getDrawable(
					resid));
			btnBaseRight.setVisibility(View.VISIBLE);
		}
	}
	class BaseButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnBaseBack) {
				onLeftButtonClick();
			} else if (v.getId() == R.id.btnBaseHome) {
				onRightButtonClick();
			}
		}

	}

	/**
	 * Default back behaviour for the left button; subclasses override this hook, and
	 * onRightButtonClick, to change what the buttons do.
	 */
	protected void onLeftButtonClick() {
		this.onBackPressed();
	}

	protected void onRightButtonClick() {

	}

	/**
	 * Null or empty strings keep the title that is already shown.
	 */
	protected void setcentertitle(String titlestr) {
		if (titlestr != null && !titlestr.equals("")) {
			textTitle.setText(titlestr);
		}
	}

	protected ProgressDialog pd;

}
