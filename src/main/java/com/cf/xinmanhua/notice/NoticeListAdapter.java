package com.cf.xinmanhua.notice;

import android.content.Context;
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
import com.cf.xinmanhua.model.NoticeInfo;

import java.util.List;

/**
 * Rows of SysNoticeActivity: title, date text and a new/old icon; checkboxes show in edit mode.
 */
class NoticeListAdapter extends SimpleListAdapter<NoticeInfo> {
    /** Row last toggled in edit mode and when, so NoticeItemClickListener can drop a double tap. */
    int selectedPosition = -1;
    long lastClickTime = 0;
    /** The hosting screen, for NoticeItemClickListener (the base class keeps its own protected). */
    final Context context;

    NoticeListAdapter(Context context, int layoutRes, List<NoticeInfo> notices) {
        super(context, notices, layoutRes);
        this.context = context;
    }

    @Override
    public void bindView(ImageViewHolder holder, NoticeInfo notice, ViewGroup parent, int position) {
        ((TextView) holder.findView(R.id.notice_title)).setText(notice.title);
        ((TextView) holder.findView(R.id.notice_date)).setText(notice.date);
        ((ImageView) holder.findView(R.id.notice_icon)).setImageResource(
                notice.read ? R.drawable.ic_notice_old : R.drawable.ic_notice_new);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.select_checkbox);
        ListView listView = (ListView) parent;
        if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            checkBox.setChecked(checked.get(position));
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        holder.getItemView().setOnClickListener(new NoticeItemClickListener(this, listView, position, notice));
    }
}
