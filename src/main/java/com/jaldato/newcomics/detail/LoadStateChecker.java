/*
 * Runnable that, when it runs, shows the loading layout's error state unless the shared static
 * pageLoaded flag has already been set by WebLoadCallback.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.jaldato.newcomics.util.LoadingViews;

class LoadStateChecker implements Runnable {
    final DetailWithH5Activity activity;

    LoadStateChecker(DetailWithH5Activity a) {
        activity = a;
    }
    @Override
    public void run() {
        // The flag is static, so a load finished by any activity instance suppresses the error
        // here.
        if(!DetailWithH5Activity.pageLoaded) {
            Log.i(DetailWithH5Activity.logTag, "changeLoadState. = ");
            LoadingViews.showErrorState(activity, DetailWithH5Activity.loadingLayout,
                    activity.loadingImage, activity.loadingText);
        }
    }
}
