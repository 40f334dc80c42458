/*
 * Drives paging of the comment list in MoreCommentActivity. onScroll records the index of the last
 * visible item, and onScrollStateChanged starts the next page request when scrolling stops at the
 * end of the loaded rows. The activity's loadingMore flag blocks a second request until
 * LoadMoreSuccessListener or LoadMoreErrorListener clears it.
 */
package com.cf.xinmanhua.comment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.NetworkUtils;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final MoreCommentActivity activity;

    CommentScrollListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The request fires only when lastVisibleItem equals getCount, i.e. the visible range
        // reaches one past the last adapter row, e.g. 20 comments and last visible index 20.
        int comicNum = activity.commentAdapter.getCount();
        // 滚动停在最后一项时加载下一页
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && activity.lastVisibleItem == comicNum && !activity.loadingMore) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                CustomToast.getInstance(activity, activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                return;
            }
            // Set before the request so further idle events are ignored until a listener resets
            // it.
            activity.loadingMore = true;
            // A page is requested only while commentData.pageSize exceeds the loaded row count;
            // the request starts at totalCount + 1 and asks for appConfig.commentPageSize items.
            // Otherwise the footer shows the end text and the flag is released at once.
            if (activity.commentData.pageSize > comicNum) {
                activity.loadingFooterText.setText("正在加载中...");
                ApiRequests.requestComments(activity.workId, activity.commentData.totalCount + 1, MyApplication.appConfig.commentPageSize,
                        new LoadMoreSuccessListener(this), new LoadMoreErrorListener(this));
            } else {
                activity.loadingFooterText.setText("到底了~~");
                activity.loadingMore = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int totalItemCount, int first) {
        // 计算最后可见条目的索引
        activity.lastVisibleItem = firstVisibleItem + totalItemCount - 1;
    }
}
