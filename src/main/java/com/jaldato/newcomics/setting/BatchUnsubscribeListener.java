/*
 * Unsubscribes every checked row of the subscription list in one click. It walks the whole adapter
 * and collects the comic id at each checked position. Each id is then removed from the session
 * history and added to the activity's cancel list. Finally it rebinds the adapter, shows a toast
 * and, when no row was left unchecked, refreshes the empty state.
 */
package com.jaldato.newcomics.setting;

import android.util.SparseBooleanArray;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.Favorite;

import java.util.ArrayList;

class BatchUnsubscribeListener implements View.OnClickListener {
    private final SparseBooleanArray checkedPositions;
    final MySubcribeActivity.BatchSelectListener owner;
    BatchUnsubscribeListener(MySubcribeActivity.BatchSelectListener listener, SparseBooleanArray array) {
        owner = listener;
        checkedPositions = array;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Stays false only when every row is checked, and only then is updateEmptyState called.
        boolean hasUnChecked = false;
        for (int i = 0; i < owner.activity.subscribeAdapter.getCount(); i++) {
            Favorite favorite = (Favorite) owner.activity.subscribeAdapter.getItem(i);
            if (checkedPositions.get(i)) {
                ids.add(favorite.comicId);
            } else {
                hasUnChecked = true;
            }
        }
        for (Integer id : ids) {
            AppHolder.getSession().removeHistory(id);
            owner.activity.cancelIds.add(id);
        }
        owner.activity.listView.setAdapter(owner.activity.subscribeAdapter);
        CustomToast.getInstance(owner.activity.getActivity(), "已退订", 0).show(true, R.drawable.toast_icon);
        if (!hasUnChecked) {
            owner.activity.updateEmptyState();
        }
    }
}
