/*
 * First tap of the modify tutorial: records "modify_05" as false in the activity's preferences,
 * shows course_modify_06 in front of other views, and hands the next tap to
 * ModifyHintDismissListener, which resumes editing at 0, 0.
 */
package com.jaldato.newcomics.reader;

import android.view.View;
import android.view.View.OnClickListener;

import com.cf.xinmanhua.R;

class ModifyHintClickListener implements OnClickListener {

	ModifyHintClickListener(EditDialogueActivity activity) {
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
		activity.modifyTip
				.setOnClickListener(new ModifyHintDismissListener(this));
	}

	final EditDialogueActivity activity;
}
