/*
 * Delayed task that showSplashPages posts when there is only one splash page. After one second it
 * posts MSG_SPLASH_FINISH, so handleMessage marks the splash UI done.
 */
package com.jaldato.newcomics.splash;

import android.os.Message;

class ShowHomeTask implements Runnable
{
    final SplashActivity activity;

    ShowHomeTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Message message = activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_SPLASH_FINISH);
        message.sendToTarget();
    }
}
