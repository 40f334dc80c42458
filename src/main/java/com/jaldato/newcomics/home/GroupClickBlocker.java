/*
 * Swallows every group header tap in the week list by returning true, so the list never expands or
 * collapses a group on click.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final HomeActivity activity;

    GroupClickBlocker(HomeActivity parent) {
        activity = parent;
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return true;
    }

}
