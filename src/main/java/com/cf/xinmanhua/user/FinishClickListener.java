/*
 * Click handler that closes the PurchaseHistoryActivity it was built with by calling finish,
 * whichever view was clicked.
 */
package com.cf.xinmanhua.user;

import android.view.View;

/**
 * 订单历史数据中的查询结束《关闭》按钮点击时候的处理
 */

class FinishClickListener implements View.OnClickListener {
    final PurchaseHistoryActivity activity;

    FinishClickListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
