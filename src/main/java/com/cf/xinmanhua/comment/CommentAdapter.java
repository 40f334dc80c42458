/*
 * Binds a list of ComicListResult.ComicEntry comments to ListView rows, each showing the author
 * line, a relative time, the text and a nested list of replies. getView inflates item_list_comment
 * only when no recycled row is offered, keeps the child views in a ViewHolder stored as the row
 * tag, and gives each new row its own CommentReplyAdapter for the nested ListView. The data is
 * replaced through setComments, and the caller must then call notifyDataSetChanged for rows to
 * refresh. Taps on a row body or on a nested reply go to ReplyClickListener and
 * ReplyItemClickListener, each built with this adapter and the row position.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.CommonUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; null is allowed and counts as zero rows.
     */
    private List<ComicListResult.ComicEntry> comments;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reply callback supplied through setReplyListener; null until then.
     */
    protected ReplyCallback replyListener;

    public CommentAdapter(Context context, List<ComicListResult.ComicEntry> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list without telling the ListView; the caller follows with
     * notifyDataSetChanged, as LoadMoreSuccessListener does.
     */
    public void setComments(List<ComicListResult.ComicEntry> comments) {
        this.comments = comments;
    }

    public void setReplyListener(ReplyCallback replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView renders empty instead of failing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 判断convertView的状态来重复利用convertView
        if (convertView == null) {
            // 设置对应的布局样式文件
            convertView = inflater.inflate(R.layout.item_list_comment,
                    null);
            holder = new ViewHolder();
            holder.mainBody = convertView
                    .findViewById(R.id.llayout_mainBody);
            holder.portrait = convertView
                    .findViewById(R.id.img_portrait);
            holder.vipIcon = convertView
                    .findViewById(R.id.img_vip);
            holder.adminIcon = convertView
                    .findViewById(R.id.img_admin);
            holder.nickname = convertView
                    .findViewById(R.id.txt_nickname);
            holder.time = convertView
                    .findViewById(R.id.txt_time);
            holder.content = convertView
                    .findViewById(R.id.txt_commentContent);
            holder.replyContainer = convertView
                    .findViewById(R.id.llayout_commentReply);
            holder.replyList = convertView
                    .findViewById(R.id.list_commentReply);
            // Each newly inflated row gets its own reply adapter starting with no items; later
            // binds of a recycled row refill that same adapter.
            holder.replyList.setAdapter(new CommentReplyAdapter(context, null));
            // 将holder存储到convertView中
            convertView.setTag(holder);

        } else {
            // 通过判断，重用convertView
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取数据
        ComicListResult.ComicEntry comment = (ComicListResult.ComicEntry) getItem(position);
        // status 1 marks an admin comment. It shows ApiConfig.officialNickname as the name and
        // loads the avatar from ApiConfig.officialAvatarUrl.
        if (1 == comment.status) {
            // 来自管理员的评论
            holder.vipIcon.setVisibility(View.GONE);
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.nickname.setText(ApiConfig.officialNickname);
            // Color and typeface are set in both branches because a recycled row keeps whatever
            // the previous bind left on it.
            holder.nickname.setTextColor(context.getResources().getColor(R.color.xmh_black));
            holder.nickname.setTypeface(null, Typeface.BOLD);
            AppBootstrap.finalBitmap.display(holder.portrait, ApiConfig.officialAvatarUrl);
        } else {
            // The VIP badge shows only for a non-zero commentCount, e.g. 0 hides it and 3 shows
            // it.
            holder.vipIcon.setVisibility(comment.commentCount == 0 ? View.GONE : View.VISIBLE);
            holder.adminIcon.setVisibility(View.GONE);
            // Ordinary comments take the nickname from cover and the portrait URL from author.
            holder.nickname.setText(comment.cover);
            holder.nickname.setTextColor(context.getResources().getColor(R.color.xmh_gray));
            holder.nickname.setTypeface(null, Typeface.NORMAL);
            // A null or empty author falls back to the bundled default portrait instead of
            // starting an image load.
            if (null == comment.author || 0 == comment.author.length()) {
                // 默认头像
                holder.portrait.setImageResource(R.drawable.ic_littleportrait);
            } else {
                AppBootstrap.finalBitmap.display(holder.portrait, comment.author);
            }
        }
        // comment.time is turned into a relative time string by CommonUtils.timeAgo.
        holder.time.setText(CommonUtils.timeAgo(comment.time));
        holder.content.setText(comment.title);
        // A null or empty tags list hides the whole reply block; otherwise tags become the nested
        // list's items and that list is refreshed.
        if (comment.tags == null || comment.tags.size() == 0) {
            holder.replyContainer.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.VISIBLE);
            ((CommentReplyAdapter)holder.replyList.getAdapter()).setItems(comment.tags);
            ((CommentReplyAdapter)holder.replyList.getAdapter()).notifyDataSetChanged();
        }
        // 给每一项评论内容增加回复动作
        holder.mainBody.setOnClickListener(new ReplyClickListener(this, position));
        // Listeners are rebuilt on every bind so a recycled row always reports its current
        // position.
        holder.replyList.setOnItemClickListener(new ReplyItemClickListener(this, position));

        return convertView;
    }

    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    public class ViewHolder {
        public LinearLayout mainBody;
        public ImageView portrait;
        public ImageView vipIcon;
        public ImageView adminIcon;
        public TextView nickname;
        public TextView time;
        public TextView content;
        public LinearLayout replyContainer;
        public ListView replyList;
    }
}
