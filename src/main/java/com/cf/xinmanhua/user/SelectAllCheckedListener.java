/*
 * Checks or unchecks every row of the browse-history list when the select-all box changes. It then
 * makes the delete text clickable only when checked and colors it red or gray to match.
 */
package com.cf.xinmanhua.user;

import android.widget.CompoundButton;

import com.cf.xinmanhua.R;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BrowseHistoryActivity activity;
    
    SelectAllCheckedListener(BrowseHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // suppressCheckEvent swallows exactly one callback and clears itself, so code can set the
        // box without changing every row.
        if (!activity.suppressCheckEvent) {
            for (int i = 0; i < activity.historyListView.getCount(); ++ i) {
                activity.historyListView.setItemChecked(i, isChecked);
            }
            activity.deleteText.setClickable(isChecked);
            activity.deleteText.setTextColor(isChecked ? activity.getResources().getColor(R.color.xmh_red) : activity.getResources().getColor(R.color.xmh_gray));
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.suppressCheckEvent = false;
        }
    }
}
