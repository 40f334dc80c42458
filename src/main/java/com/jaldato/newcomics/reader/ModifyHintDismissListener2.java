/*
 * Hides the EditDialogueActivity's modifyTip view on click, reaching the activity through the
 * ModifyHintListener that created this listener.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class ModifyHintDismissListener2 implements View.OnClickListener {

    final ModifyHintListener parent;

    ModifyHintDismissListener2(ModifyHintListener hl) {
        this.parent = hl;
    }

    @Override
    public void onClick(View view) {
        parent.activity.modifyTip.setVisibility(View.GONE);
    }
}
