/*
 * Handles the reply to a recharge order request. It marks the submission finished, closes the
 * progress dialog and parses the reply into the static selectedItem. When retCode is 0,
 * selectedItem.type picks the payment route: 1 is WeChat and 2 is Alipay. The chosen route's order
 * id is copied into selectedItem.orderId, which RechargeHandler later queries.
 */
package com.cf.xinmanhua.user;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.IconToast;

import org.json.JSONObject;

class RechargeResponseListener implements Response.Listener<JSONObject> {
    final RechargeActivity activity;

    RechargeResponseListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Set first, so a pending RechargeTimeoutRunnable sees the request as finished and shows
        // no timeout toast.
        activity.submitFinished = true;
        // 取消进度条
        activity.progressDialog.cancel();
        // A failed parse shows the failure tip. A parsed but nonzero retCode shows nothing at
        // all.
        if (ResponseParser.parseChargeInfo(RechargeActivity.selectedItem, response, true, "rechargeorder")) {
            // A nonzero retCode, or a type other than 1 or 2, falls through without any message.
            if (0 == RechargeActivity.selectedItem.retCode) {
                RechargeActivity.firstStart = false;

                if (1 == RechargeActivity.selectedItem.type) {
                    // The WeChat order id becomes the one RechargeHandler uses for its pay-result
                    // query.
                    RechargeActivity.selectedItem.orderId = RechargeActivity.selectedItem.wxPay.orderId;
                    // 微信相关代码
                    boolean installedNativeAPP = activity.wxApi.isWXAppInstalled();
                    // Payment launches only when WeChat is installed and its supported API level
                    // is at least this constant. Otherwise one of two toasts says why.
                    boolean supportEntry = (activity.wxApi.getWXAppSupportAPI() >= 0x22000001);
                    if (installedNativeAPP && supportEntry) {
                        // 弹出微信支付界面
                        activity.launchWeChatPay(RechargeActivity.selectedItem.wxPay);
                    } else if (installedNativeAPP && !supportEntry) {
                        //微信版本过低
                        CustomToast.getInstance(RechargeActivity.appContext, "微信版本过低，不支持支付", 0).show(true, R.drawable.toast_jb);
                    } else if (!installedNativeAPP) {
                        CustomToast.getInstance(RechargeActivity.appContext, "未安装微信客户端", 0).show(true, R.drawable.toast_jb);
                    }
                } else if (2 == RechargeActivity.selectedItem.type) {
                    // Same order-id copy for the Alipay route, after which the pay string goes to
                    // requestOrderAsync.
                    RechargeActivity.selectedItem.orderId = RechargeActivity.selectedItem.alipay.orderId;
                    activity.requestOrderAsync(RechargeActivity.selectedItem.alipay.payInfo);
                }

            }
        } else {
            // Shown only when parsing fails.
            IconToast.showTip(activity, "订单支付失败", 0).showWithIcon(true, R.drawable.recharge_exclamationmark);
        }
    }

}
