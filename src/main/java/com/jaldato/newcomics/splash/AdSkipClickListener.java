/*
 * Click handler for the skip button on the last of several splash pages; it posts
 * MSG_SPLASH_FINISH through sendUiFinish, which marks the splash UI step done.
 */
package com.jaldato.newcomics.splash;

import android.view.View;

class AdSkipClickListener implements View.OnClickListener
{
    final SplashActivity activity;

    AdSkipClickListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.sendUiFinish();
    }
}
