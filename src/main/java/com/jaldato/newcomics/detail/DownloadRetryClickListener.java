/*
 * Handles the confirm button of the download dialog: a click hands the stored item and the tapped
 * row's widgets to the adapter's requestDownload. It uses the position of the owning
 * ItemClickListener, which equals the position given to the superclass when the listener is built
 * in ItemClickListener.onClick.
 */
package com.jaldato.newcomics.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldato.newcomics.common.RoundProgressBar;

class DownloadRetryClickListener  extends ChapterListAdapter.PositionClickListener {
	private ChapterListAdapter.ItemClickListener owner;
	private DownloadItem item;
	private TextView downloadFailed;
	private ImageView downloadIcon;
	private RoundProgressBar downloadProgress;
	private ChapterListAdapter adapter;

	DownloadRetryClickListener(ChapterListAdapter.ItemClickListener owner, ChapterListAdapter adapter,
							   int position, DownloadItem item,
							   TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
		// PositionClickListener is an inner class of the adapter, so its constructor needs the
		// adapter as its enclosing instance.
		adapter.super(position);
		this.owner = owner;
		this.adapter = adapter;
		this.item = item;
		this.downloadFailed = downloadFailed;
		this.downloadIcon = downloadIcon;
		this.downloadProgress = downloadProgress;
	}

	@Override
    public void onClick(View view) {
		adapter.requestDownload(item, this.owner.position, downloadFailed, downloadIcon,
				downloadProgress);
    }
}
