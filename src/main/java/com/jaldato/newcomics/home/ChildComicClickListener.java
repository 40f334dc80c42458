/*
 * Opens the detail screen for a comic tapped in the week list, looking it up in the activity's
 * weekGroups array by group and child position.
 */
package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.jaldato.newcomics.data.ComicGroup.ComicItem;

class ChildComicClickListener implements ExpandableListView.OnChildClickListener {

    final HomeActivity activity;

    ChildComicClickListener(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // groupPosition indexes weekGroups directly, so the array order must match the list's
        // groups.
        ComicItem comic = activity.weekGroups[groupPosition].comics
                .get(childPosition);
        if (comic != null) {
            int comicId = comic.id;
            activity.openDetail(comicId);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
