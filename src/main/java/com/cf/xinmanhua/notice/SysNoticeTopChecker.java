package com.cf.xinmanhua.notice;

import com.cf.xinmanhua.common.PullEditLayout;

/**
 * The edit header may be pulled only while the notice list is at its top.
 */
class SysNoticeTopChecker implements PullEditLayout.PullCondition {
    final SysNoticeActivity activity;

    SysNoticeTopChecker(SysNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canPull() {
        return NewsTopChecker.isAtTop(activity.listView);
    }
}
