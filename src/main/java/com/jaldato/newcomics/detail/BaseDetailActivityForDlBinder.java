/*
 * Binds to and starts DownloaderService when the activity is created and unbinds on destroy,
 * leaving the binder and download queue fields for subclasses to use; it also reads the work id
 * from the launching intent and creates a SafeHandler with this activity, which implements
 * Handler.Callback.
 */
package com.jaldato.newcomics.detail;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.jaldato.newcomics.BaseActivity;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.download.DownloadQueue;
import com.jaldato.newcomics.download.DownloaderService;

public abstract class BaseDetailActivityForDlBinder extends BaseActivity implements Handler.Callback {

	protected SafeHandler helper;

	protected DownloaderService.DownloaderBinder downloaderBinder = null;
	protected DownloadQueue downloadManager = null;
	protected int workId = 0;

	protected ServiceConnection downloadServiceConnection = new DownloadServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new SafeHandler(this);

		// A missing "wid" extra yields 0.
		workId = getIntent().getIntExtra("wid", 0);
		Intent service = new Intent(this, DownloaderService.class);
		bindService(service, downloadServiceConnection, BIND_AUTO_CREATE);
		// Starting the service as well as binding to it keeps it running after this activity
		// unbinds.
		startService(service);
	}

	@Override
	public void onDestroy() {
		unbindService(downloadServiceConnection);
		super.onDestroy();
		helper.removeCallbacks(null);
	}

	@Override
	protected void setupViews() {

	}
}
