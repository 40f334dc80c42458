/*
 * Opens the share dialog for the current landscape page. The title joins baseDir and suffix with a
 * space, and the dialog also receives the comic, chapter and page numbers, the comic's logo URL
 * from the database, and the chapter URL.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;

class LandscapeShareClickListener implements OnClickListener {

	LandscapeShareClickListener(LandscapeReaderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// sizeType is written into MyApplication.shareReaderSizeType before the dialog opens.
		MyApplication.shareReaderSizeType = activity.comicInfo.sizeType;
		// pageNo goes in as stored, 0-based as the scroll listener keeps it; the seventh argument
		// is null.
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

	final LandscapeReaderActivity activity;
}
