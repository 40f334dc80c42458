/*
 * Forwards each click to the EditDialogueActivity given at construction, handing the clicked view
 * to its selectTextView.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class DialogueClickListener implements View.OnClickListener {

	final EditDialogueActivity dialogueActivity;

	DialogueClickListener(EditDialogueActivity activity) {
		dialogueActivity = activity;
	}

	@Override
	public void onClick(View view) {
		dialogueActivity.selectTextView(view);
	}
}
