/*
 * Retries a failed chapter download by calling performClick on the row's round progress bar, so
 * the click listener on that bar handles it. In any state other than FAILED, the click is ignored.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.common.RoundProgressBar;
import com.jaldato.newcomics.data.DetailDownloadInfo;
import com.jaldato.newcomics.data.TaskStates;

class RetryClickListener
  implements View.OnClickListener
{
  final DetailDownloadMgrActivity.DetailAdapter adapter;
  private final DetailDownloadInfo info;
  /**
   * Progress bar of the same row, passed in when the listener was built.
   */
  private final RoundProgressBar progressBar;

  RetryClickListener(DetailDownloadMgrActivity.DetailAdapter paramDetailAdapter, DetailDownloadInfo paramDetailDownloadInfo, RoundProgressBar paramRoundProgressBar)
  {
    this.adapter = paramDetailAdapter;
    this.info = paramDetailDownloadInfo;
    this.progressBar = paramRoundProgressBar;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.info.downloadState == TaskStates.TaskState.FAILED.ordinal())
      this.progressBar.performClick();
  }
}
