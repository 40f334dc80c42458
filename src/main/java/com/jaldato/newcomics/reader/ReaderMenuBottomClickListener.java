/*
 * Toggles the "more" menu of the ReaderMenuBottomView given at construction; the clicked view
 * itself is ignored.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class ReaderMenuBottomClickListener implements OnClickListener {

	ReaderMenuBottomClickListener(ReaderMenuBottomView readermenubottomview) {
		view = readermenubottomview;
	}

	public void onClick(View view1) {
		view.toggleMoreMenu();
	}

	final ReaderMenuBottomView view;
}
