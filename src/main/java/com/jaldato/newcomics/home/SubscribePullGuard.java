/*
 * Allows the pull gesture on the subscription page only when the session history is non-empty and
 * the RecyclerView cannot scroll further up, meaning it sits at its top.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.common.PullEditLayout;
import com.cf.xinmanhua.model.AppHolder;

class SubscribePullGuard implements PullEditLayout.PullCondition {
    final SubscribePageFragment fragment;

    SubscribePullGuard(SubscribePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canPull() {
        return !AppHolder.getSession().isHistoryEmpty() && !fragment.recyclerView.canScrollVertically(-1);
    }
}
