/*
 * Carries out a confirmed deletion: it removes the item's chapters from the session by id, tells
 * the adapter to redraw, and shows a short toast.
 */
package com.cf.xinmanhua.user;

import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.CustomToast;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteClickListener parent;
    private final ComicBrief item;
    DeleteConfirmListener(DeleteClickListener parent, ComicBrief item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        if (item != null) {
            AppHolder.getSession().removeChapters(item.id);
            parent.adapter.notifyDataSetChanged();
            CustomToast toast = CustomToast.getInstance(parent.adapter.context,"已删除", Toast.LENGTH_SHORT);
            toast.show(true, R.drawable.toast_icon);
            // The activity reloads the list only if an activity was set and the adapter now holds
            // no rows.
            if (parent.adapter.activity != null && parent.adapter.getCount() == 0) {
                parent.adapter.activity.refreshList();
            }
        }
    }
}
