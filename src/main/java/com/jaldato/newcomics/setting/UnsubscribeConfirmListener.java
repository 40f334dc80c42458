/*
 * Removes the subscription at the stored position once confirmed. Its comic id is dropped from the
 * session history and added to the activity's cancel list, then the adapter is refreshed, a toast
 * is shown and the empty state is updated.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.Favorite;

class UnsubscribeConfirmListener extends MySubcribeActivity.SubscribeAdapter.ItemClickListener {
    private final int position;
    final UnsubscribeClickListener parentListener;
    UnsubscribeConfirmListener(UnsubscribeClickListener outer, MySubcribeActivity.SubscribeAdapter adapter,
                               View view, int position) {
        // ItemClickListener is an inner class of SubscribeAdapter, so the adapter is supplied as
        // the enclosing instance.
        adapter.super(view);
        parentListener = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Favorite favorite = parentListener.adapter.activity.subscribeItems.get(position);
        // A null entry at that position makes the click do nothing.
        if (favorite != null) {
            AppHolder.getSession().removeHistory(favorite.comicId);
            parentListener.adapter.notifyDataSetChanged();
            parentListener.adapter.activity.cancelIds.add(favorite.comicId);
            CustomToast.getInstance(parentListener.adapter.activity.getActivity(), "已退订", 0)
                    .show(true, R.drawable.toast_icon);
            parentListener.adapter.activity.updateEmptyState();
        }
    }
}
