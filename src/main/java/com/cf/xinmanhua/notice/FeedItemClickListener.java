/*
 * Row click handler created each time a row is bound; it forwards that row's position to the
 * adapter's item listener, and does nothing when none is set.
 */
package com.cf.xinmanhua.notice;

import android.view.View;

class FeedItemClickListener implements View.OnClickListener{
    private final int position;
    final NewsFeedAdapter owner;

    FeedItemClickListener(NewsFeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(position);
        }
    }
}
