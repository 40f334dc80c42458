/*
 * Passes each tap straight to BrowseHistoryActivity.deleteSelected, which owns both the row
 * selection and the deletion work.
 */
package com.cf.xinmanhua.user;

import android.view.View;

class BrowseHistoryClickListener implements View.OnClickListener {
    final BrowseHistoryActivity activity;
    
    BrowseHistoryClickListener(BrowseHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.deleteSelected();
    }
}
