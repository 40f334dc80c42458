/*
 * Forwards notification state changes to the home activity. Only a real change of the notified
 * flag updates it, sending message 1 to the activity's handler when set and 2 when cleared.
 * Repeated reports of the same state send nothing.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.common.NotifyCenter;

class NotifyStateListener implements NotifyCenter.StateListener {
    final NotifyServiceConnection connection;

    NotifyStateListener(NotifyServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onStateChanged(boolean notified) {
        if (this.connection.activity.notified != notified) {
            this.connection.activity.notified = notified;
            if (this.connection.activity.notified) {
                this.connection.activity.handler
                        .sendEmptyMessage(1);
            } else {
                this.connection.activity.handler
                        .sendEmptyMessage(2);
            }
        }
    }
}
