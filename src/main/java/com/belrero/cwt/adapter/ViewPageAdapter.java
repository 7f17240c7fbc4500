/*
 * Pager adapter that adds and removes the caller's page views directly and never creates views
 * itself. Each page object is the view itself.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter whose pages are the views of the caller's list. The caller may clear and refill
 * that list and then call notifyDataSetChanged: every page reports POSITION_NONE, so the pager
 * rebuilds all of them.
 */
public class ViewPageAdapter extends PagerAdapter{
	
	private Context ct;
	private List<View> views;
	
	public ViewPageAdapter(Context ct,List<View> views){
		this.ct = ct;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the whole match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have one parent only; the same page may still be attached from before a
		// rebuild.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the caller's list and can be added again later.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// This forces a full rebuild of every page on each notify, even pages whose view did not
		// change.
		return POSITION_NONE;
	}

}
