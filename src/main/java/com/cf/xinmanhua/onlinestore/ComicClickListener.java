/*
 * Handles a chapter row tap by asking the adapter's ComicMoreActivity to open the chapter at the
 * stored group and child positions.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

class ComicClickListener extends ComicChapterAdapter.PositionClickListener {
    final ComicChapterAdapter adapter;

    ComicClickListener(ComicChapterAdapter outer, ComicChapterAdapter adapter, int groupPosition, int childPosition) {
        // The outer.super form is required because the base class is an inner class of the
        // adapter.
        outer.super(groupPosition, childPosition);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ((ComicMoreActivity) adapter.context).openChapter(groupPosition, childPosition);
    }
}
