/*
 * API callback owned by a DelayedFetchRunnable. On success it posts message 1 to the activity's
 * init handler, reached through the host's click listener. On failure it puts the shared loading
 * page into its error state.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class SigninRetryListener implements ApiRequests.ApiCallback{
    final DelayedFetchRunnable host;
    SigninRetryListener(DelayedFetchRunnable host) {
        this.host = host;
    }
    @Override
    public void onSuccess() {
        host.clickListener.activity.initHandler.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(host.clickListener.activity, SigninWithH5Activity.loadingPage,
                host.clickListener.activity.loadingImage, host.clickListener.activity.loadingText);
    }
}
