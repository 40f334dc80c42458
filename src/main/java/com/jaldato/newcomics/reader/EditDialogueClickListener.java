/*
 * Forwards each click to the activity's selectTextView, passing along the clicked view itself.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class EditDialogueClickListener implements OnClickListener {

	EditDialogueClickListener(EditDialogueActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.selectTextView(view);
	}

	final EditDialogueActivity activity;
}
