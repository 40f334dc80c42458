/*
 * Logs a failed purchase-history request under tag "detail" with its message and stack trace. The
 * activity reference is held but unused, so the screen stays as it was.
 */
package com.cf.xinmanhua.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 用户支付订单的历史信息《数据请求失败》的处理
 */
class PurchaseHistoryErrorListener implements Response.ErrorListener {
    final PurchaseHistoryActivity activity;

    PurchaseHistoryErrorListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("detail", error.getMessage(), error);
    }
}
