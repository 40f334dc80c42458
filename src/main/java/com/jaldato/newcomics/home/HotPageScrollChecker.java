/*
 * Allows a pull to start only when the recycler view cannot scroll any further up, meaning its
 * list is at the top.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.common.PullRefreshLayout;

class HotPageScrollChecker implements PullRefreshLayout.AbleToPullListener {
    final HotPageFragment fragment;

    HotPageScrollChecker(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canPull() {
        return !fragment.recyclerView.canScrollVertically(-1);
    }
}
