/*
 * Parses a notice-list JSON response into a shared list and then, if a cyclic barrier was given,
 * waits at it so the caller can line up with the barrier's other parties.
 */
package com.jaldato.newcomics.home;

import java.util.ArrayList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class BarrierResponseListener implements Response.Listener<JSONObject> {

    final SlidingMenuFragment fragment;
    private final ArrayList items;
    private final CyclicBarrier barrier;

    BarrierResponseListener(SlidingMenuFragment fragment,
                            ArrayList items,
                            CyclicBarrier barrier){
        this.fragment = fragment;
        this.items = items;
        this.barrier = barrier;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A failed parse returns before the barrier, so this response never counts as an arrival
        // there.
        if (!ResponseParser.parseNoticeList(items, response)) {
            return;
        }

        // A null barrier means no waiting; an interrupt or a broken barrier is only printed, and
        // the method then returns.
        if (null != barrier) {
            try {
                barrier.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (BrokenBarrierException e) {
                e.printStackTrace();
            }
        }
    }
}
