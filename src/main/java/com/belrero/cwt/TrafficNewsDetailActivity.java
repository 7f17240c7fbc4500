/*
 * Shows one CarBussMDL received under the "carbussmdl" extra. When it has a non-empty URL it is
 * shown as a web page; otherwise it is shown as title, body text and an optional image. showview
 * switches between those two layouts. Without the extra, every view keeps its layout default.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.model.CarBussMDL;
import com.belrero.widget.image.BelreroImageView;

public class TrafficNewsDetailActivity extends BaseActivity {

	TextView tv1, tv2;
	BelreroImageView uimage1;
	WebView wv1845;

	CarBussMDL carbussmdl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.trafficnewsdetail);
		init();
	}

	private void init() {
		tv1 = (TextView) findViewById(R.id.tv1837_1);
		tv2 = (TextView) findViewById(R.id.tv1837_2);
		uimage1 = (BelreroImageView) findViewById(R.id.belrero2);
		wv1845=(WebView) findViewById(R.id.wv1845);

		carbussmdl = (CarBussMDL) getIntent().getSerializableExtra("carbussmdl");
		if (carbussmdl != null) {
			// A URL takes priority, and name, content and pic are then ignored.
			if(carbussmdl.getURL()!=null&&!"".equals(carbussmdl.getURL())){
				showview(1);
				wv1845.loadUrl(carbussmdl.getURL());
			}else{
				showview(2);
				tv1.setText("标题：" + carbussmdl.getName());
				tv2.setText("内容:\n" + carbussmdl.getContent());
				// showview(2) has just made the image visible, so it is hidden again here when
				// there is no pic.
				if (carbussmdl.getPic() != null&&!"".equals(carbussmdl.getPic())) {
					uimage1.setImageUrlMemoryCache(carbussmdl.getPic());
				} else {
					uimage1.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 1 selects web mode; any other value selects the text-and-image mode.
	 */
	private void showview(int which){
		if(which==1){
			 tv1.setVisibility(View.GONE); 
			 tv2.setVisibility(View.GONE); 
			 uimage1.setVisibility(View.GONE); 
			 wv1845.setVisibility(View.VISIBLE);
		}else{
			tv1.setVisibility(View.VISIBLE); 
			tv2.setVisibility(View.VISIBLE); 
			uimage1.setVisibility(View.VISIBLE); 
			wv1845.setVisibility(View.GONE);
		}
	}
}
