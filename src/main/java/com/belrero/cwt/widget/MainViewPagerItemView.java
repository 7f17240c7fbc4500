/*
 * Shows a page of six buttons with labels, inflated from a layout the caller names, and forwards
 * each button tap to one method of an ItemClickListener. The three static id arrays are parallel:
 * index i of layoutId, imageId and textId names the container, button and label of the same item,
 * so every position argument must lie from 0 to 5. The two constructors without a layout id pass
 * 0, which makes init throw, so only the (Context, int) constructor yields a usable view.
 * setOnItemClickListener must be called before the first tap, or the click throws
 * ItemClickException.
 */
package com.belrero.cwt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.cwt.R;

public class MainViewPagerItemView extends LinearLayout {
	private LayoutInflater mInflater;
	private static int[] layoutId = { R.id.item_layout_1, R.id.item_layout_2,
			R.id.item_layout_3, R.id.item_layout_4, R.id.item_layout_5,
			R.id.item_layout_6 };
	private static int[] imageId = { R.id.item_button_1, R.id.item_button_2,
			R.id.item_button_3, R.id.item_button_4, R.id.item_button_5,
			R.id.item_button_6 };
	private static int[] textId = { R.id.item_textview_1, R.id.item_textview_2,
			R.id.item_textview_3, R.id.item_textview_4, R.id.item_textview_5,
			R.id.item_textview_6 };

	public MainViewPagerItemView(Context context) {
		super(context);
		init();
	}

	public MainViewPagerItemView(Context context, int resId) {
		super(context);
		init(resId);
	}

	public MainViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		init(0);
	}

	/**
	 * Inflates the given layout into this view. Each of the six buttons is then sized, given a
	 * BadgeView and attached to the shared click listener, so the layout must contain every id in
	 * imageId as a Button.
	 */
	private void init(int resId) {
		mInflater = LayoutInflater.from(getContext());
		if (resId == 0) {
			throw new InflateException(
					"can not use this class by xml,"
							+ "if this hit your need ,"
							+ "try to use a concrete layout id!");
		}
		mInflater.inflate(resId, this, true);
		for (int i = 0; i < imageId.length; i++) {
			Button item = (Button) findViewById(imageId[i]);
			// Each button becomes a square sized to 0.8 of the display width split into three, so
			// 1080 pixels gives 288 by 288.
			int layoutWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8 / 3);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					layoutWidth, layoutWidth);
			item.setLayoutParams(params);
			// The badge is built against the button, and no reference to it is kept here.
			new BadgeView(getContext(), item);
			item.setOnClickListener(mOnClickListener);
		}
	}

	public void setText(int position, String texts) {
		((TextView) findViewById(textId[position])).setText(texts);
	}

	public void setDrawable(int position, int drawables) {
		((Button) findViewById(imageId[position])).setBackgroundDrawable(getResources().getDrawable(drawables));
	}

	/**
	 * Hides the whole container at that position but keeps its space, so the other items do not
	 * shift.
	 */
	public void setItemVisibility(int position) {
		findViewById(layoutId[position]).setVisibility(View.INVISIBLE);
	}

	/**
	 * Combines setDrawable and setText for one position.
	 */
	public void setItemStyle(int position, int drawableId, String text) {
		((Button) findViewById(imageId[position]))
				.setBackgroundDrawable(getResources().getDrawable(drawableId));
		((TextView) findViewById(textId[position])).setText(text);
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap before any listener is set throws this exception instead of being ignored.
			if (mItemClickListener == null) {
				throw new ItemClickException(
						"Have you forget the itemclick listener?");
			}

			// Maps the tapped button to a callback by finding its index in imageId; any other id
			// is ignored.
			if (v.getId() == imageId[0]) {
				mItemClickListener.clickItemOne(v);
			} else if (v.getId() == imageId[1]) {
				mItemClickListener.clickItemTwo(v);
			} else if (v.getId() == imageId[2]) {
				mItemClickListener.clickItemThree(v);
			} else if (v.getId() == imageId[3]) {
				mItemClickListener.clickItemFour(v);
			} else if (v.getId() == imageId[4]) {
				mItemClickListener.clickItemFive(v);
			} else if (v.getId() == imageId[5]) {
				mItemClickListener.clickItemSix(v);
			}
		}
	};
	private ItemClickListener mItemClickListener;

	public void setOnItemClickListener(ItemClickListener mListener) {
		mItemClickListener = mListener;
	}

	/**
	 * Thrown when an item is clicked and no listener has been set.
	 * */
	class ItemClickException extends RuntimeException {
		public ItemClickException() {
			super();
		}

		public ItemClickException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public ItemClickException(String detailMessage) {
			super(detailMessage);
		}

		public ItemClickException(Throwable throwable) {
			super(throwable);
		}
	}

	public interface ItemClickListener {
		void clickItemOne(View v);

		void clickItemTwo(View v);

		void clickItemThree(View v);

		void clickItemFour(View v);

		void clickItemFive(View v);

		void clickItemSix(View v);

	}

}
