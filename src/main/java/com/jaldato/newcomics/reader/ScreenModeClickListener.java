/*
 * Captures the current screen and hands the bitmap to imageTailor, which is then shown in the
 * screen mode given by MyApplication.pageIndex.
 */
package com.jaldato.newcomics.reader;

import android.graphics.Bitmap;
import android.view.View;

import com.jaldato.newcomics.MyApplication;

class ScreenModeClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    ScreenModeClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        this.activity.hideLightPanel();
        // Past hiding the light panel, nothing happens when imageTailor is null or the capture
        // returns null.
        if (this.activity.imageTailor != null) {
            Bitmap captureScreen = this.activity.captureScreen();
            if (captureScreen != null) {
                this.activity.imageTailor.setBitmap(captureScreen, 1);
                this.activity.imageTailor.setVisibility(0);
                this.activity.imageTailor.setScreenMode(MyApplication.pageIndex);
            }
        }
    }
}
