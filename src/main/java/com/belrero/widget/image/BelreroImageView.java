/*
 * Wraps a single full-size ImageView in a frame and hands URL loading to the app-wide image loader
 * held on CurrApplication, picking one of its two option sets per call. The loader draws into the
 * inner ImageView directly, and getImageView exposes that view for changes such as scale type.
 */
package com.belrero.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrero.cwt.common.CurrApplication;

/**
 * A FrameLayout holding one ImageView that fills it. Remote images go through the app's
 * Universal-Image-Loader (CurrApplication.imageLoader): setImageUrlMemoryCache with the list
 * options (memory cache, cwt100 placeholder), setImageUrl with the full options (memory and disk
 * cache, icon_default placeholder). A null or empty url shows the placeholder.
 */
public class BelreroImageView extends FrameLayout {
	private ImageView mImageView;
	private boolean mScaleEnable = true;

	public BelreroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		// MATCH_PARENT on both axes makes the image view take the frame's whole size, so the
		// frame's own size decides the image area.
		addView(mImageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public void setImageUrlMemoryCache(String url) {
		// Uses the list option set; displayImage returns before the image arrives and fills the
		// view later.
		CurrApplication.imageLoader.displayImage(url, mImageView,
				CurrApplication.listImageOptions);
	}

	public void setImageUrl(String url) {
		// Same loading path with the full option set, which differs only in cache and placeholder
		// settings.
		CurrApplication.imageLoader.displayImage(url, mImageView,
				CurrApplication.imageOptions);
	}

	/** Whether the image may be zoomed; this view has no zoom, so the flag is only kept. */
	public void setScaleEnable(boolean scaleEnable) {
		mScaleEnable = scaleEnable;
	}
}
