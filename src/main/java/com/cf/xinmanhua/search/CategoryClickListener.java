/*
 * Turns a tap on a category tile into a CATEGORY search whose keyword is the tile's color field.
 */
package com.cf.xinmanhua.search;

import android.view.View;

import com.cf.xinmanhua.model.TagBundle;

/**
 * 分类按钮：按分类搜索
 */
class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    private final TagBundle.TagItem category;

    CategoryClickListener(CategoryAdapter adapter, TagBundle.TagItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    /**
     * Casting the adapter's context requires that the adapter was built with a SearchActivity.
     */
    @Override
    public void onClick(View v) {
        ((SearchActivity) adapter.context).startSearch(SearchActivity.SearchSource.CATEGORY, category.color);
    }
}
