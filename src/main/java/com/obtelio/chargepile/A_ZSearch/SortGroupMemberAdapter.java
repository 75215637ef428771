/*
 * Backs the city list with the caller's own list, stored without copying. The caller sorts it
 * first and calls notifyDataSetChanged after any change.
 */
package com.obtelio.chargepile.A_ZSearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** City rows; the first row of each letter shows that letter above the name. */
public class SortGroupMemberAdapter extends BaseAdapter {
	private final Context context;
	private final List<GroupMemberBean> list;

	public SortGroupMemberAdapter(Context context, List<GroupMemberBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first position whose sort letter is the section's char, or -1. */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the answer is the first matching row only when the list is
		// sorted by letter. The first char is upper-cased and compared with section as a char
		// code; for example, 'B' is 66.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) return i;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be one built below: a vertical LinearLayout with the letter
		// TextView at index 0 and the name at 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		GroupMemberBean bean = list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		letter.setText(bean.getSortLetters());
		// The header shows only on the row that getPositionForSection finds for this letter, so
		// with rows A,A,B it shows at 0 and 2. Every row repeats the scan.
		letter.setVisibility(position == getPositionForSection(bean.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
		((TextView) row.getChildAt(1)).setText(bean.getName());
		return row;
	}
}
