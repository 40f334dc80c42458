/*
 * Handles a click on an auto-buy dialog control. It first records the auto-buy choice in
 * OrderManager, then requests order works info for the order, and closes the dialog from either
 * network callback. Type 2 orders reuse the stored preference. For any other type, the dialog's
 * checkbox decides the choice, and that choice is also saved.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.order.OrderManager;
import com.jaldato.newcomics.api.ApiRequests;

class AutoBuyClickListener implements View.OnClickListener {
    private final Context context;
    private final OrderInfo info;
    private final Dialog dialog;

    AutoBuyClickListener(OrderInfo i, Context c, Dialog d) {
        this.info = i;
        this.context = c;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (2 == this.info.type) {
            OrderManager.purchaseEnabled = OrderManager.isAutoBuyEnabled(this.context);
        } else {
            // Only non-type-2 orders read the checkbox, so the dialog layout must contain
            // autobuy_checkbox for those orders.
            CheckBox autoBuyCheckbox = (CheckBox) this.dialog.findViewById(R.id.autobuy_checkbox);
            OrderManager.setAutoBuyEnabled(this.context, autoBuyCheckbox.isChecked());
            OrderManager.purchaseEnabled = autoBuyCheckbox.isChecked();
        }
        // Both callbacks receive this dialog, so it is cancelled whether the request succeeds or
        // fails.
        ApiRequests.requestOrderWorksInfo(1, this.info.orderId, this.info.description,
                new AutoBuySuccessListener(this, this.dialog),
                new AutoBuyErrorListener(this, this.dialog));
    }
}
