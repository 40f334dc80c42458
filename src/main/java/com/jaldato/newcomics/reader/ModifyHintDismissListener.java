/*
 * Second tutorial tap: hides the tip and calls the parent's activity continueModify with position
 * 0 and offset 0.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

class ModifyHintDismissListener implements OnClickListener {

	ModifyHintDismissListener(ModifyHintClickListener parent) {
		this.parent = parent;
	}

	public void onClick(View view) {
		parent.activity.modifyTip.setVisibility(8);
		parent.activity.continueModify(0, 0);
	}

	final ModifyHintClickListener parent;
}
