/*
 * Handles the cancel button of the download dialog; a click does nothing, so no download is
 * requested.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
	private ChapterListAdapter.ItemClickListener owner;

	NoOpClickListener2(ChapterListAdapter.ItemClickListener owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(View view) {
        //do nothing
    }
}
