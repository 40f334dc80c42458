/*
 * Binds each row of the message list: avatar, name, relative date, content, red-dot icon and an
 * edit-mode checkbox, plus a click handler that carries the row position. The view fields are
 * scratch slots reassigned for every row, so bindViews must run first in bindView and each helper
 * only touches the row being bound. Most fields are filled only for rows whose pageSize is 1, the
 * value createSystemFeed sets for the system entry.
 */
package com.cf.xinmanhua.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.adapter.ImageViewHolder;
import com.cf.xinmanhua.adapter.SimpleListAdapter;
import com.cf.xinmanhua.model.FeedState;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsFeedAdapter extends SimpleListAdapter<FeedState>{
    private Context context2;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView dateView;
    private TextView contentView;
    private ImageView redDotView;
    private CheckBox selectCheckBox;
    /**
     * FeedItemClickListener reads this at click time; while it is null, row clicks do nothing.
     */
    OnFeedItemClickListener itemClickListener;
    private List<FeedState> feeds;

    public interface OnFeedItemClickListener {
        void onItemClick(int position);
    }

    public NewsFeedAdapter(Context context, List<FeedState> data, int layoutId) {
        super(context, data, layoutId);
        this.feeds = data;
        this.context2 = context;
    }

    public void setItemClickListener(OnFeedItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void bindView(ImageViewHolder holder, final FeedState feedState, ViewGroup parent,
            final int position) {
        bindViews(holder);
        bindAvatar(feedState);
        bindNickname(feedState);
        bindDate(feedState);
        bindContent(feedState);
        // hideRedDotIfRead sets the visibility and updateRedDot then picks the icon, so a visible
        // type 1 row shows the admin icon.
        hideRedDotIfRead(feedState);
        updateRedDot(feedState);
        updateCheckBox((ListView)parent, position);

        holder.getItemView().setOnClickListener(new FeedItemClickListener(this, position));
    }

    private void updateRedDot(FeedState feedState) {
        // Type 1 rows get the admin notice icon; every other type gets the dot drawable.
        if (feedState.feed.type == 1) {
            redDotView.setImageResource(R.drawable.ic_admin_notice);
        } else {
            redDotView.setImageResource(R.drawable.banner_paging_selected);
        }
    }

    private void hideRedDotIfRead(FeedState feedState) {
        // Hidden only when hasMore is true and the type is 0, so type 1 rows always show their
        // icon.
        if (feedState.hasMore && feedState.feed.type == 0) {
            redDotView.setVisibility(View.GONE);
        } else {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(ImageViewHolder holder) {
        avatarView = (ImageView)holder.findView(R.id.feed_avatar);
        nicknameView = (TextView)holder.findView(R.id.feed_nickname);
        dateView = (TextView)holder.findView(R.id.feed_date);
        contentView = (TextView)holder.findView(R.id.feed_content);
        redDotView = (ImageView)holder.findView(R.id.feed_reddot);
        selectCheckBox = (CheckBox)holder.findView(R.id.select_checkbox);
    }

    private void bindContent(FeedState feedState) {
        if (feedState.pageSize == 1) {
            contentView.setText(feedState.feed.content);
        }
    }

    /**
     * Parses feed.date with the pattern yyyy-MM-dd HH:mm; an unparseable date is logged and the
     * date text is not set.
     */
    private void bindDate(FeedState feedState) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = df.parse(feedState.feed.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return;
        }
        // getTime is in milliseconds, so dividing by 1000 gives the epoch seconds that timeAgo
        // receives.
        long timestamp = date.getTime() / 1000;
        if (feedState.pageSize == 1) {
            dateView.setText(CommonUtils.timeAgo(timestamp));
        }
    }

    private void bindNickname(FeedState feedState) {
        if (feedState.pageSize == 1) {
            // Type 1 rows show the official nickname from ApiConfig instead of their title.
            if (feedState.feed.type == 1) {
                nicknameView.setText(ApiConfig.officialNickname);
            } else {
                nicknameView.setText(feedState.feed.title);
            }
        }
    }

    private void bindAvatar(FeedState feedState) {
        if (feedState.pageSize == 1) {
            // The system entry is matched by the title createSystemFeed gives it and shows a
            // bundled icon instead of a download.
            if(feedState.feed.title.equals("系统消息")){
                avatarView.setImageResource(R.drawable.ic_sys_news);
            }else{
                if (feedState.feed.type == 1) {//admin account
                    // The bundled avatar is decoded on every bind and passed as both image
                    // arguments alongside the official avatar URL.
                    Bitmap bitmap = BitmapFactory.decodeResource(context2.getResources(),
                                      R.drawable.ic_admin_avatar);
                    AppBootstrap.finalBitmap.display(avatarView, ApiConfig.officialAvatarUrl,
                        bitmap, bitmap);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(context2.getResources(),
                                R.drawable.head_bigportrait_after_auto);
                    AppBootstrap.finalBitmap.display(avatarView, feedState.feed.avatarUrl,
                                bitmap, bitmap);
                }
            }
        }
    }

    private void updateCheckBox(ListView parent, int position) {
        // Checkboxes show only in multiple-choice mode and mirror the ListView's own checked state
        // for this position, so checks survive rebinding.
        if (parent.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            SparseBooleanArray checkedPositions = parent.getCheckedItemPositions();
            selectCheckBox.setChecked(checkedPositions.get(position));
            selectCheckBox.setVisibility(View.VISIBLE);
        } else {
            selectCheckBox.setVisibility(View.GONE);
        }
    }
}
