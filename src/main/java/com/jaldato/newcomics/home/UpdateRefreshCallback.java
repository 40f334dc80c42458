/*
 * Final step of the retry chain started by UpdateRefreshClickListener. Once the common config
 * request succeeds, the fragment loads its page; if it fails, the same loading views switch to
 * their error state.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.util.LoadingViews;

class UpdateRefreshCallback implements ApiRequests.ApiCallback {
    final UpdateRefreshDelayTask owner;

    UpdateRefreshCallback(UpdateRefreshDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.owner.fragment.loadPage();
    }

    @Override
    public void onFailure() {
        LoadingViews.showErrorState(owner.owner.fragment.getActivity(),owner.owner.fragment.loadingView,owner.owner.fragment.loadingImage,owner.owner.fragment.loadingText);
    }
}
