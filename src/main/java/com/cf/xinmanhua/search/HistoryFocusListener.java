/*
 * Shows or hides the search history panel of a SearchActivity as its search box gains or loses
 * focus.
 */
package com.cf.xinmanhua.search;

import android.view.View;

/**
 * 获得焦点且有搜索历史时显示历史记录，失去焦点时隐藏
 */
class HistoryFocusListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    HistoryFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // With focus but an empty or null history, the panel keeps its current visibility;
            // losing focus always hides it.
            if (activity.searchHistory != null && activity.searchHistory.size() != 0) {
                activity.historyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.historyLayout.setVisibility(View.GONE);
        }
    }

}
