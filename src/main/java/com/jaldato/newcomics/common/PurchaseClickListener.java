/*
 * Handles the confirm button of an order dialog. It first settles the auto-buy setting. Then, if a
 * network is available, it branches on the current text of DialogHelper.orderActionText: a
 * purchase label shows the submitting indicator and calls OrderManager.retryPurchaseWithDialog,
 * while the recharge label opens RechargeActivity. When offline, it only shows an error toast. It
 * relies on DialogHelper's static views being set for this dialog.
 */
package com.jaldato.newcomics.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.order.OrderManager;
import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.reader.BaseReaderActivity;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.HashMap;

class PurchaseClickListener implements View.OnClickListener {
    private final Context context;
    private final OrderInfo info;
    private final Dialog dialog;

    PurchaseClickListener(OrderInfo i, Context c, Dialog d) {
        this.info = i;
        this.context = c;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Type 2 orders keep the saved auto-buy setting. So do orders whose surplus is below
        // currentPrice, for example a surplus of 30 against a price of 50. Only other orders read
        // the checkbox.
        if (2 == this.info.type || this.info.surplus < this.info.currentPrice) {
            OrderManager.purchaseEnabled = OrderManager.isAutoBuyEnabled(this.context);
        } else {
            CheckBox autoBuyCheckbox = (CheckBox) this.dialog.findViewById(R.id.autobuy_checkbox);
            OrderManager.setAutoBuyEnabled(this.context, autoBuyCheckbox.isChecked());
            OrderManager.purchaseEnabled = autoBuyCheckbox.isChecked();
            // While ApiConfig.maxRetry equals 1, the checkbox state is reported as action 1008
            // under the key sort: 1 when checked, 0 when not.
            if (1 == ApiConfig.maxRetry) {
                HashMap<String, Integer> extraMap = new HashMap<>();
                int checked = 0;
                if (autoBuyCheckbox.isChecked()) {
                    checked = 1;
                }
                extraMap.put("sort", Integer.valueOf(checked));
                ApiRequests.reportAction(1008, extraMap, null, null);
            }
        }
        if (NetworkUtils.isNetworkAvailable(this.dialog.getContext())) {
            // The label texts are compared exactly; any other text falls through with no action.
            if (DialogHelper.orderActionText.getText().equals("单话购买") || DialogHelper.orderActionText.getText().equals("整本购买") || DialogHelper.orderActionText.getText().equals("购买剩余章节")) {
                DialogHelper.submittingBody.setVisibility(View.VISIBLE);
                DialogHelper.submittingAnimation.start();
                // The close button is made unclickable before the purchase call starts.
                DialogHelper.orderCloseButton.setClickable(false);
                OrderManager.retryPurchaseWithDialog(this.dialog, this.info, null);
            } else if (DialogHelper.orderActionText.getText().equals("去充值")) {
                Intent intent = new Intent(this.context, RechargeActivity.class);
                // activityCode is 103 from DetailActivity and 104 from BaseReaderActivity; any
                // other context sends no code.
                if (this.context instanceof DetailActivity) {
                    intent.putExtra("activityCode", 103);
                } else if (this.context instanceof BaseReaderActivity) {
                    intent.putExtra("activityCode", 104);
                }
                this.context.startActivity(intent);
            }
        } else {
            CustomToast.getInstance(this.context, "网络错误，请检查网络设置", 0).show(true, R.drawable.toast_jb);
        }
    }
}
