/*
 * Registered on the store's expandable list to absorb taps on group headers.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;
import android.widget.ExpandableListView;

/* 消耗分组点击事件，分组不会被展开或收起 */
class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final OnlineStoreActivity activity;

    NoOpGroupClickListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true marks the click as handled, so the list never toggles the group.
        return true;
    }
}
