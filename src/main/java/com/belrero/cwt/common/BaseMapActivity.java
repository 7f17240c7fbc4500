/*
 * Base for map screens built on MapActivity. It wraps a subclass layout in the shared base layout
 * with a title bar. setBaseContentLayout only stores the layout id and flag; onCreate then
 * inflates base_layout, hides or keeps the top bar, inflates the stored layout into the content
 * frame and wires the back button, so setBaseContentLayout must be called before super.onCreate.
 * The screen is also locked to portrait, and a loading dialog is served for dialog id 1.
 */
package com.belrero.cwt.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapabc.mapapi.map.MapActivity;
import com.belrero.cwt.R;

public class BaseMapActivity extends MapActivity {

	private ImageButton btnBaseBack;
	private Button btnBaseLeft;
	private TextView tvBaseTitle;
	private static int PROGRESS_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView();
		initBase();
	}

	private void initBase() {
		btnBaseBack = (ImageButton) findViewById(R.id.btnBaseBack);
		btnBaseLeft = (Button) findViewById(R.id.btnBaseLeft);
		tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btnBaseBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Swaps the back image button for a text button that shows the given label.
	 */
	public void setLeftText(String text) {
		btnBaseBack.setVisibility(View.GONE);
		btnBaseLeft.setVisibility(View.VISIBLE);
		btnBaseLeft.setText(text);
	}

	public ImageButton getBackButton() {
		return btnBaseBack;
	}

	public Button getLeftButton() {
		return btnBaseLeft;
	}

	/**
	 * Sets the text of the bar's title view, not the window title.
	 */
	public void setTitle(String title) {
		tvBaseTitle.setText(title);
	}

	public void setBaseContentLayout(int LayoutId) {
		// The one-argument form passes false, so the top bar stays visible.
		setBaseContentLayout(LayoutId, false);
	}

	public void setBaseContentLayout(int LayoutId, boolean isRootLayout) {
		this.isRootLayout = isRootLayout;
		childLayout = LayoutId;
	}

	private boolean isRootLayout = true;
	private int childLayout = 0;

	private void setBaseContentView() {
		setContentView(R.layout.base_layout);
		// The field defaults to true, so the top bar is hidden when setBaseContentLayout was never
		// called.
		if (isRootLayout) {
			((RelativeLayout) findViewById(R.id.topLayout))
					.setVisibility(View.GONE);
		}
		FrameLayout llContent = (FrameLayout) findViewById(R.id.content);
		llContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(childLayout, null);
		llContent.addView(v);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// PROGRESS_ID is 1; ProgressDialog.show both builds the dialog with the loading string and
		// shows it.
		if (id == PROGRESS_ID) {
			return ProgressDialog.show(this, null, getString(R.string.loading));
		}
		return super.onCreateDialog(id);
	}

	private boolean isFullSreen = true;

	@SuppressWarnings("deprecation")
	private void setFullSreen() {
		// Each call toggles the window mode: the first call clears fullscreen and forces a
		// non-fullscreen window, and the next call does the reverse.
		if (isFullSreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		isFullSreen = !isFullSreen;
	}

}
