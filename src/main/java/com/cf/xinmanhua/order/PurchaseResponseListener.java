/*
 * Handles the signed purchase response. A parsed success posts PurchaseResultTask after a short
 * delay. On failure, code 1820 in purchaseInfo.id is treated as already bought, and any other code
 * shows the order's title as an error.
 */
package com.cf.xinmanhua.order;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Response;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.DialogHelper;

import org.json.JSONObject;

class PurchaseResponseListener implements Response.Listener<JSONObject>
{
    private final OrderInfo purchaseInfo;

    private final boolean showLoading;

    /**
     * Receives bookId from requestPurchase.
     */
    private final int purchaseId;

    /**
     * Receives resourceId from requestPurchase.
     */
    private final int purchaseType;

    private final Context context;

    private final Dialog loadingDialog;

    /**
     * Receives the purchase source from requestPurchase; PurchaseResultTask passes it on to
     * showOrderDialog.
     */
    private final String successMessage;

    PurchaseResponseListener(OrderInfo info, boolean showLoading, int purchaseId, int purchaseType, Context context, Dialog dialog, String successMessage)
    {
        purchaseInfo = info;
        this.showLoading = showLoading;
        this.purchaseId = purchaseId;
        this.purchaseType = purchaseType;
        this.context = context;
        loadingDialog = dialog;
        this.successMessage = successMessage;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        long delay;
        // Set before anything else so a timeout task that runs later leaves the dialog alone.
        OrderManager.responseReceived = true;
        if(ResponseParser.parseOrderResult(purchaseInfo, response))
        {
            delay = 100;

            if(!showLoading)
                delay = 300;

            OrderManager.uiHandler.postDelayed(new PurchaseResultTask(this, showLoading, loadingDialog, purchaseInfo, context, successMessage), delay);
        }
        else
        {
            if(purchaseInfo.id == 1820)
            {
                // For code 1820 the ids come from the request rather than the parsed order, and id
                // is reset to 0. The chapter is then marked bought and callbacks run, as
                // processSuccessBuy does.
                purchaseInfo.id = 0;
                purchaseInfo.comicId = purchaseId;
                purchaseInfo.chapterId = purchaseType;
                FeatureTable.saveFeature(purchaseInfo.comicId, purchaseInfo.chapterId, 1);
                for(PurchaseCallback callback : OrderManager.purchaseCallbacks)
                {
                    if(callback != null)
                        callback.onPurchaseFinished();
                }

                // Only orders with paid false show the already-bought message.
                if(!purchaseInfo.paid)
                    OrderManager.showAlreadyBought(context, purchaseInfo.type);
            }
            else
            {
                DialogHelper.showFailureText(context, purchaseInfo.title, 2000);
            }

            if(showLoading)
                loadingDialog.cancel();

            // Both failure branches clear paid.
            purchaseInfo.paid = false;
        }
    }
}
