/*
 * Parses the order-history reply into fragment.records under fragment.orderHistoryKey. When
 * parsing succeeds and the adapter exists, it notifies the adapter and refreshes the empty state.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;

import org.json.JSONObject;

/**
 * 支付历史记录的请求《成功》与页面数据的同步（刷新）
 */

class PurchaseHistoryFragmentResponseListener implements Response.Listener<JSONObject> {
    final PurchaseHistoryFragment fragment;

    PurchaseHistoryFragmentResponseListener(PurchaseHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("trace", "查询交易历史记录信息请求<<<<<<<<<<");
        // Parsing runs first, so with a null adapter the records are already filled but the
        // failure branch still logs and nothing redraws.
        if (ResponseParser.parseOrderHistory(fragment.records, response, true, fragment.orderHistoryKey) && fragment.adapter != null) {

            fragment.adapter.notifyDataSetChanged();
            fragment.refreshEmptyState();
        } else {
            Log.v("trace", "parse OrderHistory failed");
        }
    }
}
