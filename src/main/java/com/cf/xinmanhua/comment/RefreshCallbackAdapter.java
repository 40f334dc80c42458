/*
 * Receives the result of the config request issued by DelayedRefreshRunnable and reaches
 * MoreCommentActivity through two owner links. Success sends a message with what 1 to the
 * activity's mainHandler. Failure puts the loading page back into its error state.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * API callback adapter — success: sends message 1 to the handler, failure: show error state
 */
class RefreshCallbackAdapter implements ApiRequests.ApiCallback {
    final DelayedRefreshRunnable owner;

    RefreshCallbackAdapter(DelayedRefreshRunnable delayedRefreshRunnable) {
        this.owner = delayedRefreshRunnable;
    }

    @Override
    public void onSuccess() {
        owner.owner.activity.mainHandler.obtainMessageWhat(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(owner.owner.activity, owner.owner.activity.loadingPage,
                owner.owner.activity.loadingImage, owner.owner.activity.loadingText);
    }
}
