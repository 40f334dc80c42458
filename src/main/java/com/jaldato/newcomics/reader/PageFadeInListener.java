/*
 * When the fade-in animation ends, shows the shade layout and hides the modify button; the start
 * and repeat callbacks do nothing.
 */
package com.jaldato.newcomics.reader;

import android.view.animation.Animation;

class PageFadeInListener implements Animation.AnimationListener {
    final BaseReaderActivity activity;

    PageFadeInListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.shadeLayout.setVisibility(0);
        this.activity.modifyButton.setVisibility(8);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
