/*
 * Applies a system portrait. On click it passes the bound entry's keyword and hits to
 * applySysPortrait on the adapter's context, which must be a ModifyPortraitActivity.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.cf.xinmanhua.model.HistoryList;

/**
 * 选择系统头像
 */

class PortraitItemClickListener implements View.OnClickListener {
    final PortraitGridAdapter adapter;
    private final HistoryList.HistoryEntry item;

    PortraitItemClickListener(PortraitGridAdapter adapter, HistoryList.HistoryEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((ModifyPortraitActivity) adapter.context).applySysPortrait(item.keyword, item.hits);
    }

}
