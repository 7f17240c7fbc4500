/*
 * Shows the member card number from the login model, sizing the card from the screen width and
 * hiding it when no number is set.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.common.CurrApplication;

public class ActivityMember extends BaseActivity {
	RelativeLayout vipCardLayout;
	TextView vipCardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_member);
		setcentertitle("我的会员卡");

		vipCardLayout = (RelativeLayout) findViewById(R.id.vip_card_layout);
		// The card's height is set to 60% of the screen width; for example, a screen 1080 px wide
		// gives 648. INVISIBLE keeps that space in the layout.
		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
		vipCardLayout.getLayoutParams().height = width;
		vipCardNo = (TextView) findViewById(R.id.vip_card_text);
		if (CurrApplication.getInstance().loginModel.getMemberno() != null) {
			vipCardLayout.setVisibility(View.VISIBLE);
			vipCardNo.setText(CurrApplication.getInstance().loginModel
					.getMemberno());
		} else {
			vipCardLayout.setVisibility(View.INVISIBLE);
		}
		
	}
}
