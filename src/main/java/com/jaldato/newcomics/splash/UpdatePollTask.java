/*
 * Polls UpdateAppService progress on the activity's taskQueue, first 100 ms after onResume and
 * then every 500 ms. At 100 it installs the APK and finishes the splash. An exception is printed
 * and stops the polling, because the task is then not posted again.
 */
package com.jaldato.newcomics.splash;

import android.util.Log;

import com.jaldato.newcomics.common.UpdateAppService;

class UpdatePollTask implements Runnable
{
    final SplashActivity activity;

    UpdatePollTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            int pro = UpdateAppService.getProgress();
            Log.d("splash", "in thread = " + pro);
            if (pro == 100)
            {
                UpdateAppService.installApk();
                activity.finish();
            }
            else
            {
                activity.taskQueue.postDelayed(this, 500);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
