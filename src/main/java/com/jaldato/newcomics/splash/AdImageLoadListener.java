/*
 * Image-loader callback for the first banner image. Starting, completing or failing to load each
 * post MSG_REQ_BANNER_FINISH to the activity's state dispatcher, so the banner step counts as done
 * as soon as loading begins. Cancellation posts nothing, which leaves bannerDone to another path
 * such as SplashTimeoutTask.
 */
package com.jaldato.newcomics.splash;

import android.graphics.Bitmap;
import android.view.View;

class AdImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    final SplashActivity activity;

    AdImageLoadListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String url, View view)
    {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

    @Override
    public void onLoadingStarted(String url, View view)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

    @Override
    public void onLoadingFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

}
