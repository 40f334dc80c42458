/*
 * Exit button handler for the force-update dialog; it finishes the splash activity and then ends
 * the whole process with System.exit(0).
 */
package com.jaldato.newcomics.splash;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final SplashActivity activity;

    ExitClickListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        System.exit(0);
    }
}
