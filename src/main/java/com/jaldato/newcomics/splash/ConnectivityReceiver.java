package com.jaldato.newcomics.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.NetworkUtils;

/**
 * Registered when the config request failed and no cached config exists. When the network comes
 * back it stops listening and fetches the config again, which installs it on success.
 */
class ConnectivityReceiver extends BroadcastReceiver
{
    final ConfigErrorListener listener;

    ConnectivityReceiver(ConfigErrorListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The state current at registration arrives as a sticky broadcast: only later changes count.
        if (isInitialStickyBroadcast() || !NetworkUtils.isNetworkAvailable(context))
        {
            return;
        }
        SplashActivity activity = listener.activity;
        try
        {
            activity.unregisterReceiver(this);
        }
        catch (IllegalArgumentException e)
        {
            // already unregistered
        }
        if (activity.connectivityReceiver == this)
        {
            activity.connectivityReceiver = null;
        }
        ApiRequests.requestCommonConfigWithCallback(null);
    }
}
