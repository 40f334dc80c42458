/*
 * Runs on the fragment's handler when a pull refresh finds no network. It shows the network error
 * toast, then returns the pull header to the top so the refresh ends.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class NetworkErrorToastTask implements Runnable {
    final HotPageRefreshAction pullAction;

    NetworkErrorToastTask(HotPageRefreshAction pullAction) {
        this.pullAction = pullAction;
    }

    @Override
    public void run() {
        CustomToast.getInstance(this.pullAction.fragment.getActivity(),
                this.pullAction.fragment.getActivity().getResources()
                        .getString(R.string.network_exception),
                0).show(true, R.drawable.toast_jb);
        this.pullAction.fragment.pullRefreshLayout.startReturnToTop();
    }
}
