/*
 * On each click of the bound view, opens the app share dialog through DialogHelper.shareApp, with
 * the store activity as host.
 */
package com.cf.xinmanhua.onlinestore;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class OnlineStoreClickListener implements View.OnClickListener {
    final OnlineStoreActivity activity;

    OnlineStoreClickListener(OnlineStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.shareApp(activity);
    }
}
