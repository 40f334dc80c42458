/*
 * Click handler that does nothing, used as the first button listener of the continue dialog.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final EpisodeItemClickListener parent;

	NoOpClickListener(EpisodeItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
	}
}
