/*
 * Returns true for every group click, so the ExpandableListView treats each one as handled and
 * never expands or collapses a group on tap.
 */
package com.cf.xinmanhua.user;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final UserRecordActivity activity;
	
	GroupClickBlocker(UserRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
