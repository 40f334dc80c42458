/*
 * Runs two seconds after a make-up sign-in asks the page to reload: if dataLoaded is still false
 * by then, the loading page becomes visible again and switches to its error state.
 */
package com.cf.xinmanhua.signin;

import android.view.View;

import com.jaldato.newcomics.util.LoadingViews;

class ExSignRetryRunnable implements Runnable {
    final ExSignResponseListener listener;

    ExSignRetryRunnable(ExSignResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!SigninWithH5Activity.dataLoaded) {
            SigninWithH5Activity.loadingPage.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(listener.activity,
                    SigninWithH5Activity.loadingPage,
                    listener.activity.loadingImage,
                    listener.activity.loadingText);
        }

    }
}
