/*
 * Five-second fallback that handleMessage posts after the config reply. It forces the config,
 * banner and ad flags and retries navigation, which still waits for splashUiDone.
 */
package com.jaldato.newcomics.splash;

import android.util.Log;

class SplashTimeoutTask implements Runnable
{
    final SplashActivity activity;

    SplashTimeoutTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Log.d("detail", "----------------- splash timeout ---------------");
        activity.bannerDone = true;
        activity.adDone = true;
        activity.configDone = true;
        activity.navigateByMessage(null);
    }
}
