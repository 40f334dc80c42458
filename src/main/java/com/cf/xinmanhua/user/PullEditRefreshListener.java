/*
 * On a pull-to-refresh gesture, posts ListResetRunnable to the activity's uiHandler, so the switch
 * to multi-select runs as a later handler message.
 */
package com.cf.xinmanhua.user;

import com.cf.xinmanhua.common.PullEditLayout;

// 下拉后进入多选编辑模式
class PullEditRefreshListener implements PullEditLayout.OnPullToRefreshListener {
    final BrowseHistoryActivity activity;
    
    PullEditRefreshListener(BrowseHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.uiHandler.post(new ListResetRunnable(this));
    }
}
