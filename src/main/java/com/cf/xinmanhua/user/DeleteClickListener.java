/*
 * Handles a row's delete button by showing a confirmation dialog for that row's item. The removal
 * itself happens only in DeleteConfirmListener once the user confirms.
 */
package com.cf.xinmanhua.user;

import android.view.View;

import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final BrowseHistoryAdapter adapter;
    private final ComicBrief item;
    DeleteClickListener(BrowseHistoryAdapter adapter, ComicBrief item) {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        DialogHelper.showUserSelect(adapter.context, new DeleteConfirmListener(this, item), "真的要删除？");
    }
}
