/*
 * Insurance info screen with two collapsible sections, each toggled by its button: a single text
 * block and an expandable list of coverage types. Each toggle flips the section's visibility and
 * swaps the button's right-hand arrow drawable to match. The list's adapter reads parallel arrays
 * of titles and string resource ids, giving each title exactly one child that shows its resource
 * text.
 */
package com.belrero.cwt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrero.cwt.common.BaseActivity;

public class ActivityInsurance extends BaseActivity{
	Button insurance_1,insurance_2;
	ExpandableListView listview;
	TextView insurance_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_insurance_2);
		setcentertitle("保险资讯");
		insurance_content=(TextView)findViewById(R.id.insurance_1);
		// Both sections start hidden: the text as GONE so it takes no space, the list as INVISIBLE
		// so it keeps its space.
		insurance_content.setVisibility(View.GONE);
		listview=(ExpandableListView)findViewById(R.id.list_view);
		listview.setVisibility(View.INVISIBLE);
		insurance_1=(Button)findViewById(R.id.button_insurance_1);
		insurance_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The toggles compare against VISIBLE only, so INVISIBLE and GONE both count as
				// hidden.
				if(insurance_content.getVisibility()==View.VISIBLE){
					insurance_content.setVisibility(View.GONE);
					insurance_1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lefticon), null);
				}else{
					insurance_content.setVisibility(View.VISIBLE);
					insurance_1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_down_black), null);
				}
			}
		});
		insurance_2=(Button)findViewById(R.id.button_insurance_2);
		insurance_2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The list toggles between VISIBLE and INVISIBLE, so its space stays reserved
				// while it is hidden.
				if(listview.getVisibility()==View.VISIBLE){
					listview.setVisibility(View.INVISIBLE);
					insurance_2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lefticon), null);
				}else{
					listview.setVisibility(View.VISIBLE);
					insurance_2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_down_black), null);
				}
			}
		});
		// title and contentID are field initializers, set when the activity is constructed and
		// before onCreate, so the adapter receives filled arrays.
		listview.setAdapter(new CustListViewAdapter(title,contentID));

		findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ActivityInsurance2.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Set at construction. The adapter uses it to inflate rows and load string resources.
	 */
	Context context=this;
	/**
	 * Parallel to contentID: title[i] heads the group whose text is contentID[i], so both arrays
	 * must keep the same length and order.
	 */
	String[] title ={"车辆损失险", "第三者责任险", "车上人员责任险", "全车盗抢险"}; 
	int[] contentID={R.string.insurance_2, R.string.insurance_3, R.string.insurance_4, R.string.insurance_5}; 
	
	/**
	 * Groups are the titles, and each group has exactly one child, its text. Positions double as
	 * ids, reported as stable because the arrays are fixed.
	 */
	class CustListViewAdapter extends BaseExpandableListAdapter{
		String[] title;
		int[] contentID;
		public CustListViewAdapter(String[] title,int[] contentID){
			this.title=title;
			this.contentID=contentID;
		}
		
		@Override
		public int getGroupCount() {
			return title.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return title[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because every group has a single child.
			return context.getString(contentID[groupPosition]);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call, and convertView is not reused. The arrow
			// follows isExpanded: the down icon when the group is open, the side icon when it is
			// closed.
			LayoutInflater factory = LayoutInflater.from(context); 
			final View view = factory.inflate(R.layout.activity_insurace_item, null);
			TextView tv=(TextView)view.findViewById(R.id.textView1);
			tv.setText(title[groupPosition]);
			if(!isExpanded){
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.lefticon), null);
			}else{
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_down_black), null);
			}
			return tv;
		}
		

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The child row is likewise inflated fresh each time, and its text is loaded from the
			// group's resource id.
			LayoutInflater factory = LayoutInflater.from(context); 
			final View view = factory.inflate(R.layout.activity_insurace_item_2, null);
			TextView tv=(TextView)view.findViewById(R.id.textView1);
			tv.setText(context.getString(contentID[groupPosition]));
			return tv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children report as selectable, so the list delivers clicks on them.
			return true;
		}
	}

}
