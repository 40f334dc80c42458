/*
 * Pull condition for the chapter list's PullEditLayout, based on the list's first visible position
 * and first child.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.common.PullEditLayout;

class ListTopChecker
  implements PullEditLayout.PullCondition
{
  final DetailDownloadMgrActivity activity;

  ListTopChecker(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  // pulling is allowed only while the list is scrolled to its very top
  @Override
  public boolean canPull()
  {
    boolean bool = false;
    if (this.activity.listView.getFirstVisiblePosition() == 0)
    {
      View localView = this.activity.listView.getChildAt(0);
      // With a top padding of 8, a first child at top 8 allows the pull and one at top 3 does not.
      // No child gives false.
      if ((localView != null) && (localView.getTop() >= this.activity.listView.getPaddingTop()))
        bool = true;
    }
    return bool;
  }
}
