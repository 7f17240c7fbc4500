/*
 * Settings screen with three on/off image toggles and a clear-cache row. Each toggle keeps its
 * state as a drawable resource id in its view tag, and one shared listener flips the image and the
 * tag together. All three start off on every creation, so the toggles hold no saved state.
 * Clearing asks for confirmation, then shows a Toast and sets the size label to 0M.
 */
package com.belrero.cwt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.util.DialogHelper;

public class SettingActivity extends BaseActivity{
	ImageView ivweiz;
	ImageView ivnews;
	ImageView ivprocess;
	RelativeLayout rlclear;
	TextView tvclear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.settinglayout);
		init();
	}
	private void init(){
		ivweiz=(ImageView)findViewById(R.id.ivweiz);
		ivnews=(ImageView)findViewById(R.id.ivnews);
		ivprocess=(ImageView)findViewById(R.id.ivprocess);
		rlclear=(RelativeLayout)findViewById(R.id.rlclear);
		tvclear=(TextView)findViewById(R.id.tvclear);
		
		ivweiz.setImageResource(R.drawable.service_off);
		// The tag must be set along with the image, because the listener reads state only from the
		// tag. With no tag, getTag returns null and unboxing it in the comparison would throw.
		ivweiz.setTag(R.drawable.service_off);
		ivnews.setImageResource(R.drawable.service_off);
		ivnews.setTag(R.drawable.service_off);
		ivprocess.setImageResource(R.drawable.service_off);
		ivprocess.setTag(R.drawable.service_off);
		ivweiz.setOnClickListener(onclick);
		ivnews.setOnClickListener(onclick);
		ivprocess.setOnClickListener(onclick);
		
		rlclear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHelper.showComfrimDialog(SettingActivity.this, "提示", "确定要清除缓存？", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// In this handler, confirming only shows the Toast and sets the
								// label.
								Toast.makeText(SettingActivity.this, "清理成功", 1000).show();
								tvclear.setText("0M");
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}
		});
		
	}
	/**
	 * Casts v to ImageView, which holds because only the three toggle views are given this
	 * listener.
	 */
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ImageView iv=(ImageView)v;
			Integer flag=(Integer)iv.getTag();//这里现在有值了，是因为给它赋了一个值
			// The Integer tag is unboxed and compared with the off id. Off turns to on, and any
			// other tag turns back to off.
			if(flag==R.drawable.service_off){		
				iv.setImageResource(R.drawable.service_on);
				iv.setTag(R.drawable.service_on);
			}else{
				iv.setImageResource(R.drawable.service_off);
				iv.setTag(R.drawable.service_off);
			}
		}
	};

}
