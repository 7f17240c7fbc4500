/*
 * Implements an open/closed right-hand menu as a full-size overlay panel whose visibility is the
 * menu state, with no slide animation. attachToActivity reparents the activity's content under
 * this frame at index 0, so the panel added in the constructor always draws above it. Inside the
 * panel a fixed-width cover strip sits left of the secondary menu, which takes the remaining width
 * by weight. Touch interception runs only while the menu is closed and the touch mode is 1.
 */
package com.belrero.widget.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Side menu that sits over an activity's content. attachToActivity(activity, 1) moves the
 * activity's content view into this layout, which takes its place. The secondary menu is the
 * right-hand menu (mode 1 = right, the only mode laid out): it takes the width minus the behind
 * offset, and the strip of content left of it is dimmed by the fade degree and closes the menu
 * when tapped. The menu is open while that panel is VISIBLE and closed while it is GONE;
 * toggle() and showContent() drive it, and in touch mode 1 (full screen) so does a leftward
 * swipe across the content.
 */
public class SlidingMenu extends FrameLayout {
	/** Holds the dimmed strip (with the shadow) and the secondary menu, side by side. */
	private LinearLayout mPanel;
	/** The strip of content left visible beside the menu, behind-offset wide. */
	private FrameLayout mCover;
	private View mShadow;
	private View mSecondaryMenu;
	private int mTouchMode;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mPanel = new LinearLayout(context);
		mPanel.setOrientation(LinearLayout.HORIZONTAL);
		// Starting GONE means the menu begins closed; isMenuShowing reads this visibility as the
		// whole menu state.
		mPanel.setVisibility(View.GONE);
		mCover = new FrameLayout(context);
		// Taps on the dimmed strip close the menu, and because the strip is clickable it also
		// absorbs touches aimed at the content beneath it.
		mCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		mShadow = new View(context);
		// Width 0 until setSecondaryShadowDrawable sets it, so no shadow shows before then; right
		// gravity puts it against the menu's left edge.
		mCover.addView(mShadow, new FrameLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Width 0 means no content strip shows until setBehindOffset is called; with no weight,
		// the cover keeps that fixed width while the menu takes the rest.
		mPanel.addView(mCover, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mPanel, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 1 = right. The secondary menu is always laid out on the right. */
	public void setMode(int mode) {
	}

	/** 1 = full screen: a leftward swipe anywhere over the content opens the menu. */
	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Swipes are watched only while the menu is closed; while it is open, touches reach the
		// panel as usual.
		if (mTouchMode != 1 || isMenuShowing()) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// dx is positive for a leftward move: down at x=300 and a move to x=250 gives 50,
			// which opens the menu if 50 exceeds the touch slop and the vertical travel.
			float dx = mDownX - ev.getX();
			if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& dx > Math.abs(ev.getY() - mDownY)) {
				toggle();
				// Returning true claims the rest of the gesture for this view, so the child that
				// had it receives a cancel.
				return true;
			}
		}
		return false;
	}

	/** Width in px of the content that stays visible beside the open menu. */
	public void setBehindOffset(int px) {
		// Relies on the layout params set on the cover in the constructor; the secondary menu's
		// weight then takes whatever width is left.
		mCover.getLayoutParams().width = px;
		mCover.requestLayout();
	}

	/** 0..1: how dark the visible strip of content is while the menu is open. */
	public void setFadeDegree(float degree) {
		// A degree of 0.5 gives alpha (int) 127.5 = 127 on a black background.
		mCover.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	/**
	 * slideStyle 1 (content): the activity's content view (the child of android.R.id.content) is
	 * moved into this menu, which is put in its place. Call it after setContentView.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		// Child 0 is the root of the layout from setContentView; with no content set it is null,
		// and only this view is added.
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		// This menu takes the content's place in the content frame before the content is re-added
		// inside it.
		contentParent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (content != null) {
			// Index 0 puts the content below the panel in drawing order, so the open panel covers
			// it.
			addView(content, 0, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** The right-hand menu. */
	public void setSecondaryMenu(View v) {
		// Only one secondary menu is kept; the previous one is removed from the panel first.
		if (mSecondaryMenu != null) {
			mPanel.removeView(mSecondaryMenu);
		}
		mSecondaryMenu = v;
		// Clickable, so touches on the menu's empty areas are consumed by it instead of reaching
		// the content underneath.
		v.setClickable(true);
		// Width 0 with weight 1 gives the menu all the panel width left after the fixed-width
		// cover.
		mPanel.addView(v, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f));
	}

	/** Drawn along the left edge of the right-hand menu, at the drawable's own width. */
	public void setSecondaryShadowDrawable(int resId) {
		Drawable d = getResources().getDrawable(resId);
		mShadow.setBackgroundDrawable(d);
		// Drawables without an intrinsic width, such as plain colours, report -1; those fall back
		// to 8 dp, which is 16 px at density 2.
		int w = d.getIntrinsicWidth();
		if (w <= 0) {
			w = (int) (8 * getResources().getDisplayMetrics().density);
		}
		mShadow.getLayoutParams().width = w;
		mShadow.requestLayout();
	}

	public boolean isMenuShowing() {
		return mPanel.getVisibility() == View.VISIBLE;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			// Opening is immediate: the panel simply becomes visible.
			mPanel.setVisibility(View.VISIBLE);
		}
	}

	/** Closes the menu. */
	public void showContent() {
		mPanel.setVisibility(View.GONE);
	}

	/** Hook for results the hosting activity forwards; subclasses override it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
