/*
 * Forwards online changes to the activity. Only a value that differs from the stored online flag
 * updates it, then posts message 1 for online or 2 for offline.
 */
package com.jaldato.newcomics;

import com.jaldato.newcomics.common.NotifyCenter;

class NotifyStateListener implements NotifyCenter.StateListener {
	
	final NotifyServiceConnection connection;
	
	NotifyStateListener(NotifyServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onStateChanged(boolean online) {
		if (connection.activity.online != online) {
			connection.activity.online = online;
			if (connection.activity.online) {
				connection.activity.handler.sendEmptyMessage(1);
			} else {
				connection.activity.handler.sendEmptyMessage(2);
			}
		}
	}
}
