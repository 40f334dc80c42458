/*
 * Read status callback that posts message 1 on the activity's helper whether the action is
 * cancelled or confirmed, so the next step runs in either case.
 */
package com.jaldato.newcomics.detail;

import com.cf.xinmanhua.callback.ActionListener;

class DownloadStateCallback implements ActionListener {
    final DownloadServiceConnection connection;

    DownloadStateCallback(DownloadServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onCancel() {
        this.connection.activity.helper.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onConfirm() {
        this.connection.activity.helper.obtainMessageWhat(1).sendToTarget();
    }
}
