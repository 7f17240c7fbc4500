package com.belrero.cwt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrero.cwt.R;
import com.belrero.cwt.common.BaseEvent;

/**
 * 自定义下拉选择框
 */
public class SelectBoxView extends LinearLayout {
	Context mContext;
	ImageView imgIco;
	EditText etBox;

	/**
	 * May stay null, in which case taps are ignored.
	 */
	BaseEvent baseEvent;

	public void setOnBaseEvent(BaseEvent b) {
		baseEvent = b;
	}

	public SelectBoxView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SelectBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.view_selectbox, this,
				true);
		imgIco = (ImageView) findViewById(R.id.imgIco);
		etBox = (EditText) findViewById(R.id.etBox);

		// Consumes every touch, so the text box never takes focus or opens the keyboard. The box
		// acts as a button and fires baseEvent once per tap, when the finger lifts.
		etBox.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (baseEvent != null)
						baseEvent.excute();
				}
				return true;
			}
		});
	}

	public void setSingleLine(boolean singleLine) {
		etBox.setSingleLine(singleLine);
	}

	/**
	 * Overrides LinearLayout's gravity so it applies to the inner text box, not to this layout.
	 * LinearLayout's constructor calls it for an XML gravity before init has bound the box; that
	 * call sets nothing.
	 */
	public void setGravity(int gravity) {
		if (etBox != null)
			etBox.setGravity(gravity);
	}

	public void setText(String str) {
		etBox.setText(str);
	}

	public String getText() {
		return etBox.getText().toString();
	}

	public EditText getEditText() {
		return etBox;
	}
}
