/*
 * Delayed check on the initial comment load in MoreCommentActivity. If requestPending is false
 * when it runs, it takes the loading image's background as an AnimationDrawable on first use,
 * stops it, and switches the loading page to its error state.
 */
package com.cf.xinmanhua.comment;

import android.graphics.drawable.AnimationDrawable;

import com.jaldato.newcomics.util.LoadingViews;

class LoadingAnimationRunnable implements Runnable {
    final MoreCommentActivity activity;

    LoadingAnimationRunnable(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.requestPending) {
            // 初始化加载动画组件AnimationDrawable
            if (null == activity.loadingAnimation) {
                activity.loadingAnimation = (AnimationDrawable) activity.loadingImage.getBackground();
                activity.loadingAnimation.stop();
            }
            LoadingViews.showErrorState(activity, activity.loadingPage, activity.loadingImage, activity.loadingText);
        }
    }
}
