/*
 * Parses a JSON response into the activity's system notice list and, only when parsing succeeds,
 * awaits a barrier whose trip starts the next load step.
 */
package com.cf.xinmanhua.notice;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

class BarrierResponseListener implements Response.Listener<JSONObject>{
    private final CyclicBarrier barrier;
    final NewsActivity activity;

    BarrierResponseListener(NewsActivity activity2, CyclicBarrier _barrier) {
        this.activity = activity2;
        this.barrier = _barrier;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Reads activity.sysNotices when the response arrives, so it fills the list loadData
        // created last; a failed parse skips the await, and no feed request follows.
        if (ResponseParser.parseNoticeList(activity.sysNotices, response)) {
            if (barrier != null) {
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
}
