/*
 * Handles a tap in the portrait chapter list. The item's index always becomes the navigator's
 * start chapter. startPreload, which replaces this reader, runs only when checkChapterAccess
 * accepts that index; a refused chapter is just stored.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PortraitChapterItemClickListener implements OnItemClickListener {

	PortraitChapterItemClickListener(PortraitReaderActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		int j = ((ChapterItem) adapterview.getItemAtPosition(i)).getIndex();
		if (!activity.checkChapterAccess(j)) {
			activity.pageNavigator.setStartChapter(j);
		} else {
			activity.pageNavigator.setStartChapter(j);
			activity.pageNavigator.startPreload();
		}
	}

	final PortraitReaderActivity activity;
}
