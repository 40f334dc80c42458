/*
 * Handles a click on the activity's modifyTip hint. It stores modify_03 as false in the activity's
 * private preferences, then shows the course_modify_2 image on the same view in front of its
 * siblings. It also swaps the view's click handler to ModifyHintDismissListener2, so the next
 * click hides the hint.
 */
package com.jaldato.newcomics.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.cf.xinmanhua.R;

class ModifyHintListener implements View.OnClickListener {

    final EditDialogueActivity activity;

    ModifyHintListener(EditDialogueActivity ead) {
        this.activity = ead;
    }

    @Override
    public void onClick(View v) {
        activity.modifyTip.setVisibility(View.GONE);

        if (activity.getPreferences(Context.MODE_PRIVATE) != null) {

            SharedPreferences.Editor commonCfgPE = activity.getPreferences(
                    Activity.MODE_PRIVATE).edit();

            // 已经显示过了，下次不再显示
            commonCfgPE.putBoolean("modify_03", false);
            // commit() writes synchronously and returns whether the write succeeded; that result
            // is not checked here.
            commonCfgPE.commit();
        }
        activity.modifyTip.setVisibility(View.VISIBLE);
        activity.modifyTip.setImageResource(R.drawable.course_modify_2);
        activity.modifyTip.bringToFront();

        //这时提示的点击事件是消失该提示
        activity.modifyTip.setOnClickListener(new ModifyHintDismissListener2(this));
    }
}
