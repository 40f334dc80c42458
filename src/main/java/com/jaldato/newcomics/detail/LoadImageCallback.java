/*
 * Result of the retry's common config request: on success it posts message 1 to the web activity's
 * main handler so initWebView runs again, and on failure it shows the error state on the static
 * loading layout.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class LoadImageCallback implements ApiRequests.ApiCallback{
    final LoadImageDelayRunnable runnable;
    LoadImageCallback(LoadImageDelayRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onSuccess() {
        Log.i(DetailWithH5Activity.logTag, "runOk");
        runnable.click.activity.mainHandler.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        Log.i(DetailWithH5Activity.logTag, "runError ");
        LoadingViews.showErrorState(this.runnable.click.activity, DetailWithH5Activity.loadingLayout,
                this.runnable.click.activity.loadingImage,
                this.runnable.click.activity.loadingText);
    }
}
