/*
 * Deletes the browse-history comics whose list positions are checked, then refreshes the list and
 * shows a toast. For a logged-in user it also asks the host activity to reload. It reads the list
 * through the fragment reachable from the selection listener, so positions in checkedState must
 * match the adapter's current order.
 */
package com.cf.xinmanhua.user;

import android.util.SparseBooleanArray;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.jaldato.newcomics.common.CustomToast;

import java.util.ArrayList;

class DeleteSelectedClickListener implements View.OnClickListener {
    final BrowseHistoryFragment.DeleteSelectionListener adapter;
    private final SparseBooleanArray checkedState;
    
    DeleteSelectedClickListener(BrowseHistoryFragment.DeleteSelectionListener adapter, SparseBooleanArray checkedState) {
        this.adapter = adapter;
        this.checkedState = checkedState;
    }
    
    @Override
    public void onClick(View v) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Turns true as soon as any row is left unchecked; only a full deletion triggers the
        // empty-state update.
        boolean notAll = false;
        // IDs are gathered first and removed afterwards, so this loop reads the adapter while its
        // positions are still unchanged.
        for (int i = 0; i < adapter.fragment.adapter.getCount(); i ++){
            ComicBrief temp = (ComicBrief) adapter.fragment.adapter.getItem(i);
            
            if(checkedState.get(i)){
                ids.add(temp.id);
            } else {
                notAll = true;
            }
        }
        for (Integer id : ids){
            AppHolder.getSession().removeChapters(id);
        }
        // Setting the same adapter again makes the list rebuild its rows from the updated data.
        adapter.fragment.historyListView.setAdapter(adapter.fragment.adapter);
        CustomToast.getInstance(adapter.fragment.getActivity(), "已删除", 0)
                .show(true, R.drawable.toast_icon);
        // The cast assumes the fragment is hosted by UserManageActivity.
        if(AppHolder.getLoginManager().isLoggedIn()) {
            ((UserManageActivity) adapter.fragment.getActivity()).loadBackground();
        }
        
        if (!notAll){
            adapter.fragment.updateEmptyState();
        }
    }
}
