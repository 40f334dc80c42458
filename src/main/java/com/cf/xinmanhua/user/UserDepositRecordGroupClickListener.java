/*
 * Group click listener for the deposit record list. Returning true marks every click as handled,
 * so the list does not expand or collapse groups on tap.
 */
package com.cf.xinmanhua.user;

import android.view.View;
import android.widget.ExpandableListView;

class UserDepositRecordGroupClickListener implements
		ExpandableListView.OnGroupClickListener {

	final UserDepositRecordActivity activity;
	
	UserDepositRecordGroupClickListener(UserDepositRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
	
}
