/*
 * Activity form of the history reply handler. It parses into activity.records using
 * activity.orderHistoryKey and refreshes the empty state on success, or logs under "trace0815" on
 * failure. It never notifies an adapter itself.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * 用户支付订单的历史信息《数据请求成功》的处理
 */

class PurchaseHistoryResponseListener implements Response.Listener<JSONObject> {
    final PurchaseHistoryActivity activity;

    PurchaseHistoryResponseListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("trace0815", "查询交易历史记录信息请求<<<<<<<<<<");
        if (ResponseParser.parseOrderHistory(this.activity.records, response, true, this.activity.orderHistoryKey)) {
            activity.refreshEmptyState();
        } else {
            Log.v("trace0815", "parse OrderHistory failed");
        }
    }
}
