/*
 * Shows the network-exception toast for a pull refresh that found no network, then returns the
 * refresh layout to the top.
 */
package com.jaldato.newcomics.home;

import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class NetworkErrorToast implements Runnable {

    final PullRefreshLoader refresher;

    NetworkErrorToast(PullRefreshLoader parent) {
        refresher = parent;
    }

    @Override
    public void run() {
        // PullRefreshLoader posts this through the fragment's handler, so it runs on that
        // handler's thread.
        CustomToast.getInstance(refresher.fragment.getActivity(),
                refresher.fragment.getActivity().getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT)
                .show(true, R.drawable.toast_jb);
        refresher.fragment.refreshLayout.startReturnToTop();
    }
}
