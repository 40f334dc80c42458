package com.jaldato.newcomics.splash;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every image-load result, success or failure, marks the banner step done, so navigation never
 * waits on the image. Only b leaves the flag untouched.
 */
class AdImageLoadListener implements com.d.a.b.f.a_2
{
    final SplashActivity activity;

    AdImageLoadListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void b(String url, View view)
    {
    }

    @Override
    public void a(String url, View view, Bitmap bitmap)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

    @Override
    public void a(String url, View view)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

    @Override
    public void a(String url, View view, com.d.a.b.a.b_2 failReason)
    {
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_BANNER_FINISH).sendToTarget();
    }

}
