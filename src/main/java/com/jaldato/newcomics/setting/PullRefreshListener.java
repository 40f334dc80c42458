/*
 * When the chapter list's layout reports a pull, this posts a SetChoiceModeRunnable to the
 * activity's handler.
 */
package com.jaldato.newcomics.setting;

import com.cf.xinmanhua.common.PullEditLayout;

class PullRefreshListener
  implements PullEditLayout.OnPullToRefreshListener
{
  final DetailDownloadMgrActivity activity;

  PullRefreshListener(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  @Override
  public void onRefresh()
  {
    this.activity.handler.post(new SetChoiceModeRunnable(this));
  }
}
