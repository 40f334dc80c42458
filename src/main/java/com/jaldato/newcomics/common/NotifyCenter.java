package com.jaldato.newcomics.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import com.jaldato.newcomics.util.NetworkUtils;

/**
 * Watches the network while screens are bound to it and tells the bound screen whether the app is
 * online, so the screen can show a tip when the network switches or drops.
 */
public class NotifyCenter extends Service {

	/**
	 * Told the online state on every connectivity change.
	 */
	public interface StateListener {
		void onStateChanged(boolean online);
	}

	/**
	 * Handed to the screens that bind.
	 */
	public class LocalBinder extends Binder {
		public NotifyCenter getNotifyCenter() {
			return NotifyCenter.this;
		}
	}

	private final LocalBinder binder = new LocalBinder();

	private StateListener stateListener = null;

	private final BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		stateListener = null;
		super.onDestroy();
	}

	/**
	 * The last screen to connect receives the changes.
	 */
	public void setStateListener(StateListener listener) {
		this.stateListener = listener;
	}

	void notifyState(boolean online) {
		StateListener listener = stateListener;
		if (listener != null) {
			listener.onStateChanged(online);
		}
	}

	static class NetworkStateReceiver extends BroadcastReceiver {
		final NotifyCenter center;

		NetworkStateReceiver(NotifyCenter center) {
			this.center = center;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			center.notifyState(NetworkUtils.isNetworkAvailable(context));
		}
	}
}
