package com.cf.xinmanhua.notice;

import android.content.Intent;
import android.widget.ListView;

import com.cf.xinmanhua.database.FeedDb;
import com.cf.xinmanhua.model.FeedState;

/**
 * In edit mode a tap toggles the row. Otherwise the system entry opens the notice list and a feed
 * opens as a notice page; both come back through onActivityResult (request 0) to reload.
 */
class ItemClickListener implements NewsFeedAdapter.OnFeedItemClickListener {
    final NewsActivity activity;

    ItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        ListView list = activity.feedListView;
        if (list.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            list.setItemChecked(position, !list.getCheckedItemPositions().get(position));
            activity.adapter.notifyDataSetChanged();
            activity.updateSelection();
            return;
        }
        FeedState state = activity.feeds.get(position);
        Intent intent;
        if ("系统消息".equals(state.feed.title)) {
            intent = new Intent(activity, SysNoticeActivity.class);
            intent.putExtra("noticelist", activity.sysNotices);
        } else {
            // hasMore is the feed's read flag (FeedDb stores it as feedreaded).
            state.hasMore = true;
            FeedDb.markFeedRead(state.total);
            intent = new Intent(activity, NoticeDetailActivity.class);
            intent.putExtra("title", state.feed.title);
            intent.putExtra("data", state.feed.date);
            intent.putExtra("content", state.feed.content);
        }
        activity.startActivityForResult(intent, 0);
    }
}
