/*
 * Routes a click on an order's recharge control by the order's type and subType. Type 1 with
 * subType 0, and type 2, both open RechargeActivity. Type 1 with subType 1 hands the stored
 * orderId to OrderManager.purchaseWithSource. Any other combination does nothing.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.order.OrderManager;
import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.reader.BaseReaderActivity;

class RechargeClickListener implements View.OnClickListener {
    private final Context context;
    private final OrderInfo info;
    private final String orderId;

    RechargeClickListener(OrderInfo i, Context c, String id) {
        this.info = i;
        this.context = c;
        this.orderId = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The two RechargeActivity branches build the same intent: tagged 103 when launched from
        // DetailActivity, 104 from BaseReaderActivity, and with no extra for any other context.
        if (1 == this.info.type && this.info.subType == 0) {
            intent = new Intent(this.context, RechargeActivity.class);
            if (this.context instanceof DetailActivity) {
                intent.putExtra("activityCode", 103);
            } else if (this.context instanceof BaseReaderActivity) {
                intent.putExtra("activityCode", 104);
            }
            this.context.startActivity(intent);
        } else if (2 == this.info.type) {
            intent = new Intent(this.context, RechargeActivity.class);
            if (this.context instanceof DetailActivity) {
                intent.putExtra("activityCode", 103);
            } else if (this.context instanceof BaseReaderActivity) {
                intent.putExtra("activityCode", 104);
            }
            this.context.startActivity(intent);
        } else if (1 == this.info.type && this.info.subType == 1) {
            OrderManager.purchaseWithSource(this.orderId);
        }
    }
}
