/*
 * Upgrade button handler for the force-update dialog. While a download is flagged it shows a short
 * toast asking the user to wait; otherwise it calls AppHelper.checkUpdate with true. In either
 * case the task moves to the background, and returning to it triggers onRestart, which posts
 * MSG_SPLASH_FINISH.
 */
package com.jaldato.newcomics.splash;

import android.view.View;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.AppHelper;

class UpgradeClickListener implements View.OnClickListener
{
    final SplashActivity activity;

    UpgradeClickListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (MyApplication.downloading)
        {
            CustomToast toast = CustomToast.getInstance(activity.getApplicationContext(), "升级中...请耐心等待",
                    Toast.LENGTH_SHORT);
            toast.show(true, R.drawable.toast_jb);
        }
        else
        {
            AppHelper.checkUpdate(activity, true);
        }
        activity.moveTaskToBack(true);
    }
}
