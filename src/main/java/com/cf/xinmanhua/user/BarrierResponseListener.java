/*
 * Parses the pay-result query reply into the shared static RechargeActivity.payResult. When
 * parsing succeeds and a barrier was supplied, it awaits that CyclicBarrier. With a single-party
 * barrier, such as the one RechargeHandler builds, await trips at once and runs the barrier action
 * on this thread.
 */
package com.cf.xinmanhua.user;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

class BarrierResponseListener implements Response.Listener<JSONObject> {

    private final CyclicBarrier barrier;

    BarrierResponseListener(CyclicBarrier barrier) {
        this.barrier = barrier;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseParser.parseUserInfoResult(RechargeActivity.payResult, response, true, "rechargeresult") && null != barrier) {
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
