/*
 * Runs after a successful purchase response and chooses the next step. It cancels the loading
 * dialog if it was shown. Code 1822 or a shown dialog leads to an order dialog kept in
 * OrderManager.loadingDialog; otherwise type 3 finishes directly and any other type goes to
 * submitOrder.
 */
package com.cf.xinmanhua.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.cf.xinmanhua.model.OrderInfo;
import com.jaldato.newcomics.common.DialogHelper;

class PurchaseResultTask implements Runnable
{
    final PurchaseResponseListener responseListener;

    private final boolean showLoading;

    private final Dialog loadingDialog;

    private final OrderInfo purchaseInfo;

    private final Context context;

    private final String message;

    PurchaseResultTask(PurchaseResponseListener responseListener, boolean showLoading, Dialog loadingDialog, OrderInfo purchaseInfo, Context context, String message)
    {
        this.responseListener = responseListener;
        this.showLoading = showLoading;
        this.loadingDialog = loadingDialog;
        this.purchaseInfo = purchaseInfo;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run()
    {
        if(showLoading)
            loadingDialog.cancel();

        // When code 1822 arrives while an order dialog is already pending, no second dialog is
        // opened.
        if(purchaseInfo.id == 1822 && OrderManager.loadingDialog != null)
            purchaseInfo.paid = false;
        else if(purchaseInfo.id == 1822 || showLoading)
        {
            OrderManager.loadingDialog = DialogHelper.showOrderDialog(context, message, purchaseInfo);
            // The context must be an Activity. The dialog is created and gets its dismiss listener
            // even when the activity is finishing; only show() is skipped.
            if(!((Activity) context).isFinishing())
                OrderManager.loadingDialog.show();
            OrderManager.loadingDialog.setOnDismissListener(new DismissClearListener(this));
            purchaseInfo.paid = false;
        }
        else
        {
            if(purchaseInfo.type == 3)
            {
                OrderManager.processSuccessBuy(purchaseInfo, context, false);
                purchaseInfo.paid = false;
            }
            else
            {
                // paid stays set here; ReportResponseListener or ReportErrorListener clears it.
                OrderManager.submitOrder(context, purchaseInfo, null);
            }
        }
    }
}
