package com.belrero.cwt.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.belrero.cwt.R;

/**
 * 违章视图
 */
public class TrafficIllegalView2 extends LinearLayout {
	private LayoutInflater mInflater;
	private View mainView;
	private Handler mHandler;
	private HandlerThread mHandlerThread;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mHandlerThread.quit();
		}
	};

	public TrafficIllegalView2(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		mainView = mInflater.inflate(R.layout.activity_new_of_traffic_view2,
				this, true);
		// mRunnable runs on this background thread's looper, not the UI thread, so it must not
		// touch views directly. The thread ends once mRunnable has run or is removed.
		mHandlerThread = new HandlerThread("illgealView2");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mHandler.post(mRunnable);
	}

	/**
	 * Removes mRunnable only if it has not started yet, and ends the thread. A run already in
	 * progress is not interrupted.
	 */
	public void removeCallBacks() {
		mHandler.removeCallbacks(mRunnable);
		mHandlerThread.quit();
	}

	static class MyAdapter extends BaseAdapter {
		public MyAdapter() {
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
}
