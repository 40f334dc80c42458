/*
 * Closes the chapter download manager screen by finishing DetailDownloadMgrActivity when the view
 * is clicked.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final DetailDownloadMgrActivity activity;

  FinishClickListener(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
