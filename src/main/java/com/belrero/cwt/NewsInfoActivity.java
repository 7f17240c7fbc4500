/*
 * Shows three news pages in a ViewPager and keeps them in step with a three-button radio group.
 * Swiping to a page checks the matching button, and checking a button moves the pager to the
 * matching page. Both directions rely on the same index mapping: traffic news 0, favorable 1,
 * notice 2. That order is fixed by the order in which init adds the views to the adapter's list.
 */
package com.belrero.cwt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrero.cwt.adapter.ViewPageAdapter;
import com.belrero.cwt.common.BaseActivity;
import com.belrero.cwt.widget.FavorableView;
import com.belrero.cwt.widget.NoticeView;
import com.belrero.cwt.widget.TrafficNewsView;

import java.util.LinkedList;
import java.util.List;

/*
 * 最新动态
 */
public class NewsInfoActivity extends BaseActivity {

	RadioButton rbTrafficNews,rbFavorable,rbNotice;
	RadioGroup rbgEventType;
	ViewPager pager;
	List<View> views;
	NoticeView noticeview;
	TrafficNewsView trafficnews;
	FavorableView favorableview;
	ViewPageAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.newslayout);
		setcentertitle("最新动态");
		init();
	}
	
	private void init(){
		rbgEventType=(RadioGroup)this.findViewById(R.id.rbgEventType);
		rbTrafficNews=(RadioButton)this.findViewById(R.id.rbchewu);
		rbFavorable=(RadioButton)this.findViewById(R.id.rbnews);
		rbNotice=(RadioButton)this.findViewById(R.id.rbnotice);
		pager=(ViewPager)this.findViewById(R.id.pager);	
		views=new LinkedList<View>();
		noticeview=new NoticeView(NewsInfoActivity.this);
		trafficnews=new TrafficNewsView(NewsInfoActivity.this);
		favorableview=new FavorableView(this);
		// The order of these add calls sets the page indices that both listeners below hard-code;
		// reordering them would pair the buttons with the wrong pages.
		views.add(trafficnews);
		views.add(favorableview);
		views.add(noticeview);
		adapter = new ViewPageAdapter(this,views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, a swipe to page 1 checks rbFavorable. The radio group then fires
				// its own listener, and GetCheckedChanged asks the pager for page 1, which is
				// already shown.
				if(position==0){
					rbTrafficNews.setChecked(true);
				} else if (position==1){
					rbFavorable.setChecked(true);
				} else if (position==2){
					rbNotice.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// The radio group listener ignores checkedId and hands the work to GetCheckedChanged,
		// which asks each button for its state.
		rbgEventType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				GetCheckedChanged();
			}
		});
	}
	
	/**
	 * Looks for the first checked button among the three and moves the pager to its index; when
	 * none is checked, the page stays as it is.
	 */
	private void GetCheckedChanged() {
		if(rbTrafficNews.isChecked()){
			pager.setCurrentItem(0);
		}else if(rbFavorable.isChecked()){
			pager.setCurrentItem(1);
		}
		else if(rbNotice.isChecked()){
			pager.setCurrentItem(2);
		}
	}
}
