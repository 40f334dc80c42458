/*
 * Renders the nested replies under one comment as rows of "sender 回复 receiver:" spans, a relative
 * time and the reply text. Rows are inflated once and reused through a ViewHolder stored in the
 * view tag. The backing list may be null, and the adapter then reports no rows.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.ComicListResult;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.TextViewUtils;

import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then returns 0, so getView is not asked for any row.
     */
    private List<ComicListResult.EntryExtra> items;

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List<ComicListResult.EntryExtra> list) {
        this.items = list;
    }

    public CommentReplyAdapter(Context context, List<ComicListResult.EntryExtra> list) {
        this.context = context;
        this.items = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is the row position, so ids shift when the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_commentreply, (ViewGroup) null);
            vh = new ViewHolder();
            vh.nicknameView = (TextView) convertView.findViewById(R.id.txt_replyNickname);
            vh.timeView = (TextView) convertView.findViewById(R.id.txt_replyTime);
            vh.contentView = (TextView) convertView.findViewById(R.id.txt_replyContent);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run once per
            // inflated view.
            vh = (ViewHolder) convertView.getTag();
        }
        ComicListResult.EntryExtra entry = (ComicListResult.EntryExtra) getItem(position);
        // Sort 1 marks the sender and flag 1 the receiver. These show in red #F43334 with
        // ApiConfig.officialNickname as the name. Others are blue #007AFF.
        String fromNameColor = entry.sort == 1 ? "#F43334" : "#007AFF";
        String toNameColor = entry.flag == 1 ? "#F43334" : "#007AFF";
        // text and color pairs: sender, " 回复 ", receiver
        String[] nicknameParts = {entry.sort == 1 ? ApiConfig.officialNickname : entry.url, fromNameColor, " 回复 ", "#323232", (entry.flag == 1 ? ApiConfig.officialNickname : entry.text) + ":", toNameColor};
        TextViewUtils.setHtmlSpans(vh.nicknameView, nicknameParts);
        // entry.time is turned into a relative label by CommonUtils.timeAgo, and entry.title holds
        // the reply text.
        vh.timeView.setText(CommonUtils.timeAgo(entry.time));
        vh.contentView.setText(entry.title);
        return convertView;
    }

    public class ViewHolder {
        TextView contentView;
        TextView nicknameView;
        TextView timeView;

        public ViewHolder() {
        }
    }
}
