/*
 * Opens the share dialog for the portrait reader's page after storing its sizeType in
 * MyApplication.shareReaderSizeType. The title is baseDir, a space and suffix. The dialog also
 * receives the chapter and page numbers, the logo URL looked up by comic id, and the chapter URL;
 * the seventh argument is null.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class PortraitShareClickListener implements OnClickListener {

	PortraitShareClickListener(PortraitReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		MyApplication.shareReaderSizeType = activity.comicInfo.sizeType;
		DialogHelper.showShareDialog(
				activity,
				activity.getComicName(),
				(new StringBuilder(String.valueOf(activity.getComicInfo().baseDir)))
						.append(" ")
						.append(activity.getComicInfo().suffix)
						.toString(),
				activity.getComicInfo().comicId,
				activity.getComicInfo().chapterNo,
				activity.getComicInfo().pageNo,
				null,
				AppBootstrap.databaseHelper
						.getLogoUrl(activity.comicInfo.comicId),
				activity.getChapterUrl());
	}

	final PortraitReaderActivity activity;
}
