/*
 * A ViewPager that decides on each touch event whether its parent may intercept the gesture, and
 * reports taps to an optional listener. At the first page a drag to the right, and at the last
 * page a drag to the left, is released to the parent; any other drag is kept by the pager.
 * setPagingEnabled turns off the pager's own paging and interception while tap detection keeps
 * running.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	PointF downP = new PointF();
	PointF curP = new PointF();
	OnSingleTouchListener onSingleTouchListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(MotionEvent event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// curP is updated for every event, while downP is set only on ACTION_DOWN, so the gesture
		// tests below compare the latest point with the press point.
		curP.x = event.getX();
		curP.y = event.getY();

		// With no adapter there are no pages to bound, so the parent is always kept from
		// intercepting and only the tap test runs.
		if (getAdapter() == null) {
			Log.e("customviewpager", "getAdapter == null");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downP.x = event.getX();
				downP.y = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				getParent().requestDisallowInterceptTouchEvent(true);
				if (contains(downP, curP)) {
					onSingleTouch(event);
				}
			}
		} else {
			try {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downP.x = event.getX();
					downP.y = event.getY();
					// On ACTION_DOWN curP equals downP, so both gesture tests are false and this
					// step always keeps the parent from intercepting; release can only happen on
					// later MOVE or UP events.
					if (getCurrentItem() == 0 && leftGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else if (getCurrentItem() == getAdapter().getCount() - 1
							&& rightGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (getCurrentItem() == 0 && leftGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else if (getCurrentItem() == getAdapter().getCount() - 1
							&& rightGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (getCurrentItem() == 0 && leftGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else if (getCurrentItem() == getAdapter().getCount() - 1
							&& rightGesture()) {
						getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					if (contains(downP, curP)) {
						onSingleTouch(event);
					}
				}
			} catch (Exception e) {
			}

		}

		// With paging enabled the pager always gets the event as well, so paging works whatever
		// was decided for the parent. Disabled, the gesture is kept for tap detection alone.
		return enabled ? super.onTouchEvent(event) : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return enabled && super.onInterceptTouchEvent(event);
	}

	/**
	 * 判断是否是向左滑动
	 */
	private boolean leftGesture() {
		return curP.x > downP.x;
	}

	/**
	 * 判断是否是向右滑动
	 */
	private boolean rightGesture() {
		return curP.x < downP.x;
	}

	private boolean enabled = true;

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void onSingleTouch(MotionEvent event) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(event);
		}
	}

	public boolean contains(PointF o, PointF t) {
		// Sums the square roots of the x and y distances instead of taking a straight-line
		// distance: moving 9 px in x and 1 px in y gives 3 + 1 = 4, not a tap, while 4 px and 1 px
		// give 2 + 1 = 3, a tap.
		double X = Math.sqrt(Math.abs(t.x - o.x));
		double Y = Math.sqrt(Math.abs(t.y - o.y));
		double result = X + Y;
		if (result < 4) {
			return true;
		}
		return false;
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
