/*
 * Toggles the brightness panel. Each click flips lightPanelVisible, then shows (0) or hides (8)
 * both the light layout and the bottom menu's light mark image, so the two always change together.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class LightMarkToggleListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    LightMarkToggleListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        this.activity.lightPanelVisible = !this.activity.lightPanelVisible;
        if (this.activity.lightPanelVisible) {
            this.activity.lightLayout.setVisibility(0);
            this.activity.bottomMenu.getLightMarkImg().setVisibility(0);
            return;
        }
        this.activity.lightLayout.setVisibility(8);
        this.activity.bottomMenu.getLightMarkImg().setVisibility(8);
    }
}
