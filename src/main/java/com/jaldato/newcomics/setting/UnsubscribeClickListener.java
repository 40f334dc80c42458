/*
 * Asks for confirmation before removing one subscription. The dialog is shown on the activity's
 * host with null as its message and is given an UnsubscribeConfirmListener carrying this row's
 * position and view.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.common.DialogHelper;

class UnsubscribeClickListener implements View.OnClickListener {
    private final int position;
    final MySubcribeActivity.SubscribeAdapter adapter;
    UnsubscribeClickListener(MySubcribeActivity.SubscribeAdapter outer, int position) {
        adapter = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showUserSelect(adapter.activity.getActivity(), new UnsubscribeConfirmListener(this,
                adapter, view, position), null);
    }
}
