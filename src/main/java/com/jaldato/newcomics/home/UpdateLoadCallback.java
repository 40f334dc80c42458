/*
 * Chains a config load into the update page: on success it moves on to the fragment's
 * requestUpdate, and on failure it only makes the refresh layout return to the top at once.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

class UpdateLoadCallback implements ApiRequests.ApiCallback {
    final UpdatePageFragment fragment;

    UpdateLoadCallback(UpdatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        this.fragment.requestUpdate();
    }

    @Override
    public void onFailure() {
        this.fragment.refreshLayout.startReturnToTop();
    }
}
