/*
 * Switches the topic screen to its error state if data still has not arrived when this runs. The
 * loading animation is read from the image's background and stopped only the first time, when no
 * reference is held yet; once dataLoaded is true it does nothing.
 */
package com.cf.xinmanhua.comment;

import android.graphics.drawable.AnimationDrawable;

import com.jaldato.newcomics.util.LoadingViews;

class LoadingAnimationRunnable2 implements Runnable {
    final TopicCommentActivity activity;

    LoadingAnimationRunnable2(TopicCommentActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.activity.dataLoaded) {
            if (this.activity.loadingAnimation == null) {
                this.activity.loadingAnimation = (AnimationDrawable) this.activity.loadingImage.getBackground();
                this.activity.loadingAnimation.stop();
            }
            LoadingViews.showErrorState(this.activity, this.activity.loadingPage, this.activity.loadingImage, this.activity.loadingTip);
        }
    }
}
