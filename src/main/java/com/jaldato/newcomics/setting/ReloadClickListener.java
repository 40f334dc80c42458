/*
 * Calls DetailDownloadMgrActivity.deleteSelected when its view is clicked, and does nothing else.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class ReloadClickListener
  implements View.OnClickListener
{
  final DetailDownloadMgrActivity activity;

  ReloadClickListener(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.deleteSelected();
  }
}
