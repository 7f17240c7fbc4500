/*
 * Shows two rows that both open CarInspectionActivity, telling it which row was chosen through the
 * string extra "flag". The shared listener picks the value by the clicked view's id: rlclnj sends
 * "clnj" and rljsznj sends "jsznj", and any other id does nothing.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrero.cwt.CarInspectionActivity;
import com.belrero.cwt.R;

/**
 * 年检状态视图
 */
public class YearInspectionstatusView extends LinearLayout {
	private Context mContext;
	
	RelativeLayout rlclnj,rljsznj;
	public YearInspectionstatusView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public YearInspectionstatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Both rows must exist in yearinspectionlayout, or setting their listeners fails on a null
	 * view.
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.yearinspectionlayout, this, true);
		rlclnj=(RelativeLayout) findViewById(R.id.rlclnj);
		rljsznj=(RelativeLayout) findViewById(R.id.rljsznj);
		rlclnj.setOnClickListener(onclick);
		rljsznj.setOnClickListener(onclick);
	}
	
	private OnClickListener onclick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.rlclnj)
			{
				Intent intent=new Intent(mContext,CarInspectionActivity.class);
				intent.putExtra("flag", "clnj");
				mContext.startActivity(intent);
			}else if(v.getId()==R.id.rljsznj)
			{
				Intent intent=new Intent(mContext,CarInspectionActivity.class);
				intent.putExtra("flag", "jsznj");
				mContext.startActivity(intent);
			}
		}
	};
}
