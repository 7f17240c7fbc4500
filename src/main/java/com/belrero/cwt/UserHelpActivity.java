/*
 * Help screen whose title and text are chosen by the "flag" extra: "1" and "2" show short fixed
 * labels, and "3" shows the terms string resource. Any other or missing flag sets no title and
 * leaves the layout's text.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

public class UserHelpActivity extends BaseActivity {
    TextView tv1;
    @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.userhelplayout);
		tv1=(TextView) findViewById(R.id.tvhelpcontent);
		String flag=getIntent().getStringExtra("flag");
		if("1".equals(flag)){
			setcentertitle("使用引导");
			tv1.setText("使用引导");
		}else if("2".equals(flag)){
			setcentertitle("功能说明");
			tv1.setText("功能说明");
		}else if("3".equals(flag)){
			setcentertitle("服务条款");
			tv1.setText(getResources().getString(R.string.fuxz1));
			
		}
	 }
}
