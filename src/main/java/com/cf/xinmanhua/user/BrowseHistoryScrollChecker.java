/*
 * Tells the pull layout whether a pull may start on the browse history list, judged by the first
 * row's position and top offset.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.cf.xinmanhua.common.PullEditLayout;

class BrowseHistoryScrollChecker implements PullEditLayout.PullCondition {

	final BrowseHistoryActivity activity;
	
	BrowseHistoryScrollChecker(BrowseHistoryActivity activity) {
		this.activity = activity;
	}
	
	// Pulling is allowed only while the list is scrolled to its very top
	@Override
	public boolean canPull() {
		boolean ret = false;
        if (activity.historyListView.getFirstVisiblePosition() == 0) {
            View childAt = activity.historyListView.getChildAt(0);
            // If there is no child (an empty list) or the first row's top sits above the top
            // padding, pulling is refused.
            if (childAt == null || childAt.getTop() < activity.historyListView.getPaddingTop()) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
	}
	
}
