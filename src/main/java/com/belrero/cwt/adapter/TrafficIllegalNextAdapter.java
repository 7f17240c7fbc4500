/*
 * List adapter for violation records with a check box per row. It keeps one Boolean per row and
 * carries each record's state across reloads and sorts. Alignment runs before the size is reported
 * and before each change notice, so getView can index mChecked by position. Each bind sets the box
 * from mChecked and installs a click listener that writes the new state back at the same position.
 */
package com.belrero.cwt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrero.cwt.R;
import com.belrero.cwt.model.IllegalMDL;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for violation records, each row with a check box whose state is kept in mChecked. It
 * reads the caller's list itself, so the caller may clear, refill or sort it and then call
 * notifyDataSetChanged.
 */
public class TrafficIllegalNextAdapter extends BaseAdapter{
	
	private Context ct;
	private List<IllegalMDL> lists;
	LayoutInflater lflater;
	
	/**
	 * One Boolean per row, parallel to the list: entry i tells whether lists.get(i) is checked.
	 * It is never null, and getCount and notifyDataSetChanged bring it in line with the list
	 * first: a record still in the list keeps its state at its new position, a new record starts
	 * unchecked.
	 */
	public List<Boolean> mChecked = new ArrayList<Boolean>();
	
	/**
	 * The records that mChecked described at the last alignment, in the same order.
	 */
	private List<IllegalMDL> checkedRows = new ArrayList<IllegalMDL>();
	
	public TrafficIllegalNextAdapter(Context ct,List<IllegalMDL> lists){
		this.ct = ct;
		this.lists = lists;
		
		lflater = LayoutInflater.from(ct);
		// Runs once up front, so mChecked already holds one false per row before the first
		// getCount.
		alignChecked();
	}

	/**
	 * Rebuilds mChecked (in place) when the list no longer holds the same records in the same
	 * order. Records are matched by identity, so a reload with new objects unchecks every row.
	 */
	private void alignChecked() {
		// A null list counts as empty, so alignment then clears both tracking lists.
		int size = lists == null ? 0 : lists.size();
		// Quick check: the same size and the same object in every slot means nothing moved, so a
		// plain redraw rebuilds nothing.
		boolean same = checkedRows.size() == size && mChecked.size() == size;
		for (int i = 0; same && i < size; i++) {
			same = checkedRows.get(i) == lists.get(i);
		}
		if (same) {
			return;
		}
		// The new states are built in a separate list because the matching below still reads the
		// old mChecked and checkedRows.
		List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < size; i++) {
			Boolean state = Boolean.FALSE;
			// Linear search for each row, so alignment is quadratic in the list size; a record
			// found twice in the old snapshot takes the state of its first slot.
			for (int j = 0; j < checkedRows.size() && j < mChecked.size(); j++) {
				if (checkedRows.get(j) == lists.get(i)) {
					state = mChecked.get(j);
					break;
				}
			}
			checked.add(state);
		}
		// Refilled in place rather than replaced, so code holding the public mChecked reference
		// sees the new contents.
		mChecked.clear();
		mChecked.addAll(checked);
		checkedRows.clear();
		if (size > 0) {
			// A snapshot of the current order, so a later sort of lists no longer matches it and
			// forces realignment; with A checked and B not, swapping them gives mChecked false,
			// true.
			checkedRows.addAll(lists);
		}
	}

	@Override
	public int getCount() {
		// Aligning here as well means a caller that changed the list without notifying still gets
		// an mChecked that matches before rows are bound.
		alignChecked();
		return lists == null ? 0 : lists.size();
	}

	@Override
	public void notifyDataSetChanged() {
		alignChecked();
		// Alignment has to finish before the base notice, because observers redraw rows that read
		// mChecked.
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
        if (convertView == null)
        {
        	vholder = new ViewHolder();
        	// Inflated with no parent; the list attaches the returned view itself.
        	convertView = lflater.inflate(R.layout.item_traffic_illegal_next, null);
        	vholder.tvcarno = (TextView)convertView.findViewById(R.id.tvillegal_carno);
        	vholder.tvwfsj = (TextView)convertView.findViewById(R.id.tvillegal_wfsj);
        	vholder.tvwfdd = (TextView)convertView.findViewById(R.id.tvillegal_wfdd);
        	vholder.tvwfxw = (TextView)convertView.findViewById(R.id.tvillegal_wfxw);
        	vholder.tvfkje = (TextView)convertView.findViewById(R.id.tvillegal_fkje);
        	vholder.tvwfjf = (TextView)convertView.findViewById(R.id.tvillegal_wfjf);
        	vholder.tvclbj = (TextView)convertView.findViewById(R.id.tvillegal_clbj);
        	vholder.cb = (CheckBox)convertView.findViewById(R.id.cbillegal);
            convertView.setTag(vholder);
        }
        else
        {
            vholder = (ViewHolder)convertView.getTag();
        }
        
        IllegalMDL illegal = lists.get(position);
        vholder.tvcarno.setText(illegal.getCarno());
        vholder.tvwfsj.setText(illegal.getWfsj());
        vholder.tvwfdd.setText(illegal.getWfdd());
        vholder.tvwfxw.setText(illegal.getWfxw());
        vholder.tvfkje.setText(illegal.getDef_fkje());
        vholder.tvwfjf.setText(illegal.getWfjf());
        vholder.tvclbj.setText(illegal.getClbj());
        // Indexing by position works because alignment has sized mChecked to the list before any
        // bind.
        vholder.cb.setChecked(mChecked.get(position));
        // The listener is replaced on every bind so the captured position matches the row now
        // shown. It stores isChecked as it is after the click has toggled the box.
        vholder.cb.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v)
            {
              CheckBox cb = (CheckBox)v;
              // The box has already toggled when onClick runs, so isChecked is the new state.
              mChecked.set(position, Boolean.valueOf(cb.isChecked()));
            }
        });
        
		return convertView;
	}
	
	class ViewHolder{
		TextView tvcarno,tvwfsj,tvwfdd,tvwfxw,tvfkje,tvwfjf,tvclbj;
		CheckBox cb;
	}

}
