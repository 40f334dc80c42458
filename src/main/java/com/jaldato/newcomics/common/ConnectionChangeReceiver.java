/*
 * Logs connectivity broadcasts: the action, then the active network's type name and state, plus a
 * note when it is connected. It changes no state and keeps nothing between broadcasts.
 */
package com.jaldato.newcomics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("conn","--ConnectivityReceiver.onReceive()...");
        Log.d("conn","--action="+intent.getAction());
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which takes the
        // unavailable branch.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            Log.d("conn","--Network Type  = " + networkInfo.getTypeName());
            Log.d("conn","--Network State = " + networkInfo.getState());
            if(networkInfo.isConnected())
                Log.d("conn","--nw Network connected");
        } else {
            Log.d("conn","--nw Network unavailable");
        }
    }
}
