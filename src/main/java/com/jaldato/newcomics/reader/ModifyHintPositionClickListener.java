/*
 * Same tutorial step as ModifyHintClickListener. It clears "modify_05" and shows course_modify_06
 * in front, but carries the position and offset from construction into
 * ModifyHintPositionDismissListener, so editing resumes at that point.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.cf.xinmanhua.R;

class ModifyHintPositionClickListener implements OnClickListener {

	ModifyHintPositionClickListener(EditDialogueActivity activity, int i, int j) {
		position = i;
		offset = j;
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.modifyTip.setVisibility(8);
		if (activity.getPreferences(0) != null) {
			android.content.SharedPreferences.Editor editor1 = activity
					.getPreferences(0).edit();
			editor1.putBoolean("modify_05", false);
			editor1.commit();
		}
		activity.modifyTip.setVisibility(0);
		activity.modifyTip.setImageResource(R.drawable.course_modify_06);
		activity.modifyTip.bringToFront();
		activity.modifyTip.setOnClickListener(new ModifyHintPositionDismissListener(
				this, position, offset));
	}

	final EditDialogueActivity activity;
	/**
	 * offset and position are only forwarded to the dismiss listener; nothing here reads them
	 * otherwise.
	 */
	private final int offset;
	private final int position;
}
