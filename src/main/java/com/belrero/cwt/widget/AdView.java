/*
 * Inflates a layout holding an image and a clickable region, loads the advertisement's picture
 * into the image through the shared application image loader when a model was given at
 * construction, and forwards clicks to a caller-supplied callback through adclick.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrero.cwt.R;
import com.belrero.cwt.common.CurrApplication;
import com.belrero.cwt.model.AdvertiseModel;
import com.belrero.widget.image.BitmapDisplayConfig;

public class AdView extends LinearLayout {
	// 定义返回接口函数
	public interface AdViewAction {
		void performaction();
	}

	Context ct;
	AdViewAction adviewAction;

	RelativeLayout rlclickview;
	private ImageView ivadimg;

	AdvertiseModel admodel = null;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ct = context;

		init();
	}

	public AdView(Context context, AdvertiseModel admdl) {
		super(context);

		ct = context;
		// Must be assigned before init(), which reads admodel to decide whether to load a picture;
		// the XML constructor leaves it null, so no picture is loaded there.
		admodel = admdl;

		init();

	}

	private void init() {
		LayoutInflater.from(ct).inflate(R.layout.adviewlayout, this, true);

		ivadimg = (ImageView) findViewById(R.id.ivadimg);
		ivadimg.setScaleType(ImageView.ScaleType.FIT_XY);

		rlclickview = (RelativeLayout) findViewById(R.id.clickview);

		BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setScale(4);

		if (admodel != null) {
			CurrApplication.imageLoader.displayImage(admodel.getJpgurl(),
					ivadimg, CurrApplication.imageOptions);
		}

	}

	public void setAdViewAction(AdViewAction adviewaction) {
		// A null argument is ignored, so once a callback is set it cannot be cleared through this
		// method.
		if (adviewaction != null) {
			this.adviewAction = adviewaction;
		}

	}

	public void adclick() {
		if (adviewAction != null) {
			adviewAction.performaction();
		}
	}
}
