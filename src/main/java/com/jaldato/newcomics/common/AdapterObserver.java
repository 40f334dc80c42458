/*
 * Both DataSetObserver events go to the single onDataSetChanged call, so the pager handles an
 * invalidated adapter exactly as it handles changed data.
 */
package com.jaldato.newcomics.common;

import android.database.DataSetObserver;

/**
 * 数据变化或失效时通知HeaderFooterViewPager刷新
 */

class AdapterObserver extends DataSetObserver {
    final HeaderFooterViewPager.PagerDataCallback callback;

    AdapterObserver(HeaderFooterViewPager.PagerDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged() {
        callback.onDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        callback.onDataSetChanged();
    }
}
