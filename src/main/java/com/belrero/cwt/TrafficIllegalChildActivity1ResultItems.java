/*
 * Activity whose onCreate only calls BaseActivity's onCreate, setting no layout or views of its
 * own.
 */
package com.belrero.cwt;

import android.os.Bundle;

import com.belrero.cwt.common.BaseActivity;

/**
 * 交通违章查询结果条目
 */
public class TrafficIllegalChildActivity1ResultItems extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
