/*
 * Starts, when run, the request that LoadResponseListener handles, passing the fragment and both
 * item lists through to it. No error listener is given, so a failed request never reaches the feed
 * dot.
 */
package com.jaldato.newcomics.home;

import com.jaldato.newcomics.api.ApiRequests;

import java.util.ArrayList;

class LoadRunnable implements Runnable {

    final SlidingMenuFragment fragment;
    private final ArrayList localItems;
    private final ArrayList remoteItems;

    LoadRunnable(SlidingMenuFragment fragment,
                 ArrayList localItems,
                 ArrayList remoteItems){
        this.fragment = fragment;
        this.localItems = localItems;
        this.remoteItems = remoteItems;
    }

    @Override
    public void run() {
        ApiRequests.requestServerDate(
                new LoadResponseListener(this, localItems, remoteItems),
                null
        );}
}
