package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * Callback for the retried request. Success posts message 1 to the activity's handler, and failure
 * switches the loading page to its error state.
 */
class SigninRetryListener implements ApiRequests.ApiCallback{
    final DelayedFetchRunnable host;
    SigninRetryListener(DelayedFetchRunnable host) {
        this.host = host;
    }
    @Override
    public void onSuccess() {
        host.holder.activity.handler1.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(host.holder.activity, SigninWithH5Activity.loadingPage,
                host.holder.activity.loadingImage, host.holder.activity.loadingText);
    }
}
