/*
 * Applies the select-all checkbox to the chapter list. It checks or unchecks every row, makes the
 * delete button clickable with red text when checked (or not clickable with gray text when
 * unchecked), and refreshes the adapter.
 */
package com.jaldato.newcomics.setting;

import android.widget.CompoundButton;

import com.cf.xinmanhua.R;

class SelectAllCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DetailDownloadMgrActivity activity;

  SelectAllCheckListener(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (!this.activity.suppressCheckEvent)
    {
      for (int i = 0; i < this.activity.listView.getCount(); i++)
        this.activity.listView.setItemChecked(i, paramBoolean);
      // Unchecking makes the delete button unclickable even if rows were checked one by one
      // before.
      this.activity.deleteButton.setClickable(paramBoolean);
      this.activity.deleteButton.setTextColor(paramBoolean ? this.activity.getResources().getColor(R.color.xmh_red)
          : this.activity.getResources().getColor(R.color.xmh_gray));
      this.activity.adapter.notifyDataSetChanged();
      return;
    }
    // a programmatic change is ignored once
    this.activity.suppressCheckEvent = false;
  }
}
