package com.cf.xinmanhua.notice;

import android.view.View;
import android.widget.ListView;

import com.cf.xinmanhua.common.PullEditLayout;

/**
 * The edit header may be pulled down only while the feed list is scrolled to its top (or is not
 * shown at all).
 */
class NewsTopChecker implements PullEditLayout.PullCondition {
    final NewsActivity activity;

    NewsTopChecker(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canPull() {
        return isAtTop(activity.feedListView);
    }

    static boolean isAtTop(ListView list) {
        if (list == null || list.getVisibility() != View.VISIBLE || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }
}
