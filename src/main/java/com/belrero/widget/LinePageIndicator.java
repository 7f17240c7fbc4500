/*
 * Renders a row of equal line segments, one per adapter page, and redraws whenever the pager
 * reports a newly selected page. setViewPager registers this view as the pager's page listener.
 * onMeasure and onDraw both read the page count through getPageCount, so a missing pager or
 * adapter gives a view that draws nothing and asks only for its padding. Line length and thickness
 * start in px scaled by screen density and can be replaced through the setters.
 */
package com.belrero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one horizontal line per page of a ViewPager, side by side and centred, with the current
 * page's line in the selected colour. It follows page changes through the pager's
 * OnPageChangeListener, so the pager must not get another one.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private float mLineWidth;

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 each line is 24 px long; the row is count times this, with no gaps between
		// lines.
		mLineWidth = 12 * density;
		// Sets both paints, so selected and unselected lines always share one thickness, which
		// onMeasure also reads as the height.
		setStrokeWidth(1 * density);
		mPaintUnselected.setColor(0xFFBBBBBB);
		mPaintSelected.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// viewPager must not be null, as it is dereferenced at once; any listener already on the
		// pager is replaced by this view.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	/** Length in px of each page's line. */
	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
		requestLayout();
		invalidate();
	}

	/** Thickness in px of the lines. */
	public void setStrokeWidth(float strokeWidth) {
		mPaintSelected.setStrokeWidth(strokeWidth);
		mPaintUnselected.setStrokeWidth(strokeWidth);
		requestLayout();
		invalidate();
	}

	public void setSelectedColor(int color) {
		mPaintSelected.setColor(color);
		invalidate();
	}

	public void setUnselectedColor(int color) {
		mPaintUnselected.setColor(color);
		invalidate();
	}

	/** Call after the pager's pages change, so the number of lines follows. */
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (mViewPager == null) {
			// Zero pages makes onDraw return early and onMeasure ask for the padding alone.
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// current is only compared by index, so a value outside 0..count-1 leaves every line
		// unselected.
		int current = mViewPager.getCurrentItem();
		float available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the row in the padded width: with 300 px available and 5 lines of 24 px (120
		// px), 180 px is left, so the first line starts 90 px past the left padding. A row wider
		// than the space gives a negative offset and starts left of the padding.
		float x = getPaddingLeft() + (available - count * mLineWidth) / 2f;
		// Lines run along the vertical centre of the padded area.
		float y = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawLine(x, y, x + mLineWidth, y,
					i == current ? mPaintSelected : mPaintUnselected);
			x += mLineWidth;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Desired width is the row length rounded up plus horizontal padding; resolveSize then
		// keeps, caps or replaces it according to the parent's spec.
		int width = (int) Math.ceil(getPageCount() * mLineWidth)
				+ getPaddingLeft() + getPaddingRight();
		// Height needs only the stroke thickness, read from the selected paint, since
		// setStrokeWidth keeps both paints equal.
		int height = (int) Math.ceil(mPaintSelected.getStrokeWidth())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the selected index changes here, so a redraw is enough and no layout pass is
		// requested.
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
