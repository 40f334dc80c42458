/*
 * ApiCallback for DelayedPortraitTask that reaches the activity through owner.parent.activity.
 * Success sends message what 0x1 to the activity's uiHandler, and failure switches its loading
 * views to the error state.
 */
package com.cf.xinmanhua.user;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

/**
 * DelayedPortraitTask 回调
 */

class PayCallbackAdapter implements ApiRequests.ApiCallback {

    final DelayedPortraitTask owner;

    PayCallbackAdapter(DelayedPortraitTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.parent.activity.uiHandler.obtainMessageWhat(0x1).sendToTarget();
    }

    @Override
    public void onFailure() {

        LoadingViews.showErrorState(owner.parent.activity, owner.parent.activity.loadingLayout,
                owner.parent.activity.loadingImage, owner.parent.activity.loadingText);
    }
}
