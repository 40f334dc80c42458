/*
 * Asks for confirmation before clearing the cache; the dialog is given a
 * ClearCacheConfirmListener, which does the actual clearing.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;
    ClearCacheClickListener(SettingActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showUserSelect(activity, new ClearCacheConfirmListener(this), "要清除缓存吗？");
    }
}
