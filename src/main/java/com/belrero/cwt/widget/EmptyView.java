/*
 * Layers a hidden no-data image, a hidden centred spinner and an optional content view inside one
 * RelativeLayout, and switches which of them show. setLoading shows the spinner, setEmptyView
 * shows the image, and setEndLoad hides both; the latter two also make the content view visible
 * when one was added.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrero.cwt.R;
import com.belrero.widget.pulltorefresh.PullToRefreshGridView;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

public class EmptyView extends RelativeLayout {
	private ProgressBar mProgressBar;
	ImageView imageView;
	private Context mContext;
	private View view;

	public EmptyView(Context context) {
		super(context);
		this.mContext = context;
		initBase();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBase();
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initBase();
	}

	private void initBase() {
		imageView = new ImageView(mContext);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setImageResource(R.drawable.nodata);
		imageView.setVisibility(View.GONE);
		// Added before any content view, so a content view added later draws above this image.
		addView(imageView);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mProgressBar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleInverse);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// setMargins takes pixels, so these 30-pixel side margins are not scaled for screen
		// density.
		lp.setMargins(30, 0, 30, 0);
		mProgressBar.setLayoutParams(lp);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);
	}

	public View getView() {
		return view;
	}

	public void addContentView(View view) {
		this.view = view;
		this.view
				.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Each call adds another child, while getView returns only the latest one.
		addView(view);
	}

	public void setEmptyView() {
		imageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		if (view != null) {
			// Every branch sets the same visibility, so the content view is shown whatever its
			// type.
			if (view instanceof PullToRefreshListView) {
				view.setVisibility(View.VISIBLE);

			} else if (view instanceof PullToRefreshGridView) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setEndLoad() {
		imageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setLoading() {
		// The content view's visibility is left as it was.
		imageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
}
