/*
 * Allows a pull only when the update list shows its first row fully at the top.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.cf.xinmanhua.common.PullRefreshLayout;

class UpdateListPullCondition implements PullRefreshLayout.AbleToPullListener {
    final UpdatePageFragment fragment;

    UpdateListPullCondition(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canPull() {
        if (this.fragment.listView.getFirstVisiblePosition() == 0) {
            View topChildView = this.fragment.listView.getChildAt(0);
            // Position 0 alone is not enough, because the first row may be partly scrolled off:
            // its top must reach the padding edge, and with no child view the pull is refused.
            return (topChildView != null && topChildView.getTop() >= this.fragment.listView.getPaddingTop());
        }

        return false;
    }
}
