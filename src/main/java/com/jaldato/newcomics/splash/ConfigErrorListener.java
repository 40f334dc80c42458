/*
 * Volley error callback for the common-config request. When onCreate found no cached config, it
 * registers a ConnectivityReceiver for CONNECTIVITY_ACTION. In every case it then posts
 * MSG_REQ_COMMONCFG_FAIL, which handleMessage counts toward configDone but which does not replace
 * MyApplication.appConfig.
 */
package com.jaldato.newcomics.splash;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConfigErrorListener implements Response.ErrorListener
{
    final SplashActivity activity;

    ConfigErrorListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (activity.commonConfig == null)
        {
            // 无缓存配置时监听网络变化
            activity.connectivityReceiver = new ConnectivityReceiver(this);
            activity.connectivityFilter = new IntentFilter();
            activity.connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(activity.connectivityReceiver, activity.connectivityFilter);
        }
        Log.d("detail", "onErrorResponse commonfig" + error.getMessage());
        activity.stateDispatcher.obtainMessageWhat(SplashActivity.MSG_REQ_COMMONCFG_FAIL).sendToTarget();
    }
}
