/*
 * Turns a completed pull on the subscription page into edit mode: onRefresh posts a
 * SubscribeRefreshTask to the fragment's handler instead of reloading data.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.common.PullEditLayout;

class SubscribeRefreshListener implements PullEditLayout.OnPullToRefreshListener {
    final SubscribePageFragment fragment;

    SubscribeRefreshListener(SubscribePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.handler.post(new SubscribeRefreshTask(this));
    }
}
