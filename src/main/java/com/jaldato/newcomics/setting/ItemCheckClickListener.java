/*
 * Handles taps on a subscription row's check control. In multiple-choice mode it flips that
 * position's checked state, refreshes the adapter and syncs the batch edit bar's select-all state
 * from the list. In any other mode it forwards the tap as a normal item click for the same
 * position.
 */
package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.ListView;

class ItemCheckClickListener implements View.OnClickListener {
    final MySubcribeActivity.SubscribeAdapter adapter;
    final private int position;
    ItemCheckClickListener(MySubcribeActivity.SubscribeAdapter outer, int position) {
        adapter = outer;
        this.position = position;
    }

    public void onClick(View view)
    {
        if (adapter.activity.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            boolean check = adapter.activity.listView.getCheckedItemPositions().get(position);
            adapter.activity.listView.setItemChecked(position, !check);
            adapter.activity.subscribeAdapter.notifyDataSetChanged();
            if(adapter.activity.batchEditView!=null){
            }
            adapter.activity.batchEditView.syncAllSelectState(adapter.activity.listView);
        } else {
            adapter.activity.listView.performItemClick(view, position, view.getId());
        }
    }
}
