/*
 * Opens the detail screen for one search-result comic by passing its id to
 * SearchActivity.openComicDetail.
 */
package com.cf.xinmanhua.search;

import android.view.View;

import com.cf.xinmanhua.model.ChapterListData;

/**
 * 搜索结果单个漫画列表项（list_body）
 */
class ResultClickListener implements View.OnClickListener {

    final ResultAdapter adapter;
    private final ChapterListData.ChapterEntry item;

    ResultClickListener(ResultAdapter adapter, ChapterListData.ChapterEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The cast needs the adapter to have been built with a SearchActivity context.
     */
    @Override
    public void onClick(View v) {
        ((SearchActivity) adapter.context).openComicDetail(item.id);
    }
}
