/*
 * On binding, stores the NotifyCenter from the binder in the activity and attaches a listener that
 * tracks its online state.
 */
package com.jaldato.newcomics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldato.newcomics.common.NotifyCenter;

class NotifyServiceConnection implements ServiceConnection {
	
	final BaseActivity activity;
	
	NotifyServiceConnection(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The binder must be a NotifyCenter.LocalBinder, so the service has to run in this
		// process.
		activity.notifyCenter = ((NotifyCenter.LocalBinder) service).getNotifyCenter();
		activity.notifyCenter.setStateListener(new NotifyStateListener(this));
	}
}
