/*
 * Keeps one recharge option marked. On a click it hides the check mark in every visible row, shows
 * it in the clicked row and stores the position in static RechargeActivity.selectedIndex, which
 * RechargePayRunnable uses to pick the item.
 */
package com.cf.xinmanhua.user;

import android.view.View;
import android.widget.AdapterView;

/**
 * 充值项选中变化时候的处理类
 */

class PayChannelItemClickListener implements AdapterView.OnItemClickListener {

    final RechargeActivity activity;

    PayChannelItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getChildCount covers only the rows now on screen. Each row's tag must be an
        // ItemViewHolder, or the cast fails.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            RechargeListAdapter.ItemViewHolder viewHolder = (RechargeListAdapter.ItemViewHolder) parent.getChildAt(i).getTag();
            viewHolder.pieceCheck.setVisibility(View.INVISIBLE);
        }

        RechargeListAdapter.ItemViewHolder viewHolder = (RechargeListAdapter.ItemViewHolder) view.getTag();
        viewHolder.pieceCheck.setVisibility(View.VISIBLE);
        RechargeActivity.selectedIndex = position;
    }
}
