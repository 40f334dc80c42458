/*
 * Returns true for every group click, so ExpandableListView treats the click as handled and skips
 * its default expand and collapse; a tap on a group header never toggles it.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ExpandableListView;

class UpdateGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final UpdatePageFragment fragment;

    UpdateGroupClickListener(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        //不允许展开和收缩组
        return true;
    }
}
