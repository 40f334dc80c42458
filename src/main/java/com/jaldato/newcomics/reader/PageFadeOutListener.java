/*
 * When the fade-out animation ends, hides the shade layout, the light panel and the more menu. It
 * then shows the modify button only if the current page is a modify page.
 */
package com.jaldato.newcomics.reader;

import android.view.animation.Animation;

class PageFadeOutListener implements Animation.AnimationListener {
    final BaseReaderActivity activity;

    PageFadeOutListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.shadeLayout.setVisibility(8);
        this.activity.hideLightPanel();
        this.activity.bottomMenu.hideMoreMenu();
        // pageNo is zero-based and passed plus one, so pageNo 0 checks page 1.
        if (this.activity.isModifyPage(this.activity.comicInfo.pageNo + 1)) {
            this.activity.modifyButton.setVisibility(0);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
