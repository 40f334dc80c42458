package com.jaldato.newcomics.home;

import android.view.View;
import android.widget.ExpandableListView;

import com.jaldato.newcomics.data.ComicGroup;

class UpdateChildClickListener implements ExpandableListView.OnChildClickListener {
    final UpdatePageFragment fragment;

    UpdateChildClickListener(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groups and their comics must match the list positions. A null entry is skipped, but
        // the click is still consumed.
        ComicGroup.ComicItem comic = fragment.groups[groupPosition].comics.get(childPosition);
        if(comic!=null){
            ((HomeComicActivity)fragment.getActivity()).openDetail(comic.id);
        }
        return true;
    }
}
