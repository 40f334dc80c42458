/*
 * Dialog button handler that opens the chapter at the position kept by its base class.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class EpisodeLockClickListener extends DetailActivity.ClickListenerBase {
	final EpisodeItemClickListener parent;

	EpisodeLockClickListener(EpisodeItemClickListener parent, DetailActivity activity, int index) {
		// activity.super(index) builds the inner base class against the given activity.
		activity.super(index);
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.openChapterAt(position);
	}
}
