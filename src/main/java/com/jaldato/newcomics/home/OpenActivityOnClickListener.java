/*
 * Click listener that opens the app-share dialog through DialogHelper.shareApp, passing the home
 * activity as context.
 */
package com.jaldato.newcomics.home;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class OpenActivityOnClickListener implements View.OnClickListener {
    final HomeActivity activity;

    OpenActivityOnClickListener(HomeActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.shareApp(activity);
    }
}
