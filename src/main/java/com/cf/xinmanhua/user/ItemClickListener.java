/*
 * Forwards a row tap to the adapter's handleItemClick, using the position captured when the row
 * was bound.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class ItemClickListener extends BrowseHistoryAdapter.PositionClickListener {
    final BrowseHistoryAdapter adapter;

    ItemClickListener(BrowseHistoryAdapter outer, BrowseHistoryAdapter adapter, int position) {
        // The qualified outer.super call is needed because PositionClickListener is an inner class
        // and requires an enclosing adapter.
        outer.super(position);
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.handleItemClick(position);
    }
}
