/*
 * Final tutorial tap: hides the tip and resumes editing through continueModify with the position
 * and offset given at construction, instead of the fixed 0, 0 used by ModifyHintDismissListener.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class ModifyHintPositionDismissListener implements OnClickListener {

	ModifyHintPositionDismissListener(
			ModifyHintPositionClickListener parent, int i, int j) {
		this.parent = parent;
		position = i;
		offset = j;
	}

	public void onClick(View view) {
		parent.activity.modifyTip.setVisibility(8);
		parent.activity.continueModify(position, offset);
	}

	final ModifyHintPositionClickListener parent;
	private final int offset;
	private final int position;
}
