/*
 * Service connection for the downloader service: on connect it stores the binder and its download
 * manager on the activity, then fetches the work's read status, whose callback posts message 1 to
 * the activity's helper.
 */
package com.jaldato.newcomics.detail;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cf.xinmanhua.sync.SyncManager;
import com.jaldato.newcomics.download.DownloaderService;

class DownloadServiceConnection implements ServiceConnection {
	final BaseDetailActivityForDlBinder activity;

	DownloadServiceConnection(BaseDetailActivityForDlBinder activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.downloaderBinder = (DownloaderService.DownloaderBinder) service;
		this.activity.downloadManager = this.activity.downloaderBinder.getDownloadManager();

		SyncManager.fetchReadStatus(this.activity.workId, new DownloadStateCallback(this));
	}

	/**
	 * A disconnect does nothing, so downloaderBinder and downloadManager keep their old values.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
