/*
 * Connection for the bound notification service. On connect it stores the service's NotifyCenter
 * on the home activity and registers a state listener. Disconnection does nothing, so the activity
 * keeps its last reference.
 */
package com.jaldato.newcomics.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldato.newcomics.common.NotifyCenter;

class NotifyServiceConnection implements ServiceConnection {
    final HomeComicActivity activity;

    NotifyServiceConnection(HomeComicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a NotifyCenter.LocalBinder. The service is stored before the
        // listener is attached.
        this.activity.notifyCenter = ((NotifyCenter.LocalBinder) service).getNotifyCenter();
        this.activity.notifyCenter.setStateListener(new NotifyStateListener(this));
    }
}
