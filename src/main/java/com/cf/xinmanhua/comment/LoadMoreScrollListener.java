/*
 * Loads more topic comments when the user stops scrolling at the end of the list.
 */
package com.cf.xinmanhua.comment;

import android.widget.AbsListView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.NetworkUtils;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final TopicCommentActivity activity;

    LoadMoreScrollListener(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = this.activity.commentAdapter.getCount();
        // Fires only at idle (state 0), with the last visible position equal to the comment count,
        // so the row after the last comment is on screen, and with no load in flight. Example: 20
        // comments, first visible 15 and 6 visible gives 15+6-1 = 20.
        if (scrollState == 0 && this.activity.pageIndex == count && !this.activity.loadingMore) {
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                CustomToast.getInstance(this.activity, this.activity.getResources().getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
                return;
            }
            // Set before the request so further idle events do nothing until a listener clears it.
            this.activity.loadingMore = true;
            if (this.activity.commentData.pageSize > count) {
                this.activity.footerLoadingText.setText("正在加载中...");
                // Asks from offset totalCount+1 with the app's commentPageSize.
                ApiRequests.requestComments(this.activity.workId, this.activity.commentData.totalCount + 1, MyApplication.appConfig.commentPageSize, new LoadMoreListener(this), new LoadMoreErrorListener2(this));
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the position of the last visible row.
        this.activity.pageIndex = (firstVisibleItem + visibleItemCount) - 1;
    }
}
