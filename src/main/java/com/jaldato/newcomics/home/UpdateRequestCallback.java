/*
 * Completes the update page's config request. Success shows the content, and failure puts the
 * fragment's loading view, image and text into the shared error state.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class UpdateRequestCallback implements ApiRequests.ApiCallback {

    final UpdatePageFragment fragment;

    UpdateRequestCallback(UpdatePageFragment parent) {
        fragment = parent;
    }

    @Override
    public void onSuccess() {
        fragment.showContent();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(fragment.getActivity(), fragment.loadingView, fragment.loadingImage, fragment.loadingText);
    }
}
