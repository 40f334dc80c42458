/*
 * Toggles one chapter's download from its control in the per-comic download list. A running or
 * waiting chapter is paused in the service, in the item and in the database. A paused or failed
 * chapter is restarted through the adapter, after an optional confirmation dialog and a network
 * check. Other states change nothing, but the list is still refreshed.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.data.DetailDownloadInfo;
import com.jaldato.newcomics.data.TaskStates;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.util.NetworkUtils;

class DownloadToggleClickListener
  implements View.OnClickListener
{
  /**
   * Chapter-list adapter; through its activity field it reaches the activity's flags and the
   * adapter that is refreshed.
   */
  final DetailDownloadMgrActivity.DetailAdapter adapter;
  private final DetailDownloadInfo info;
  private final int position;

  DownloadToggleClickListener(DetailDownloadMgrActivity.DetailAdapter paramDetailAdapter, DetailDownloadInfo paramDetailDownloadInfo, int paramInt)
  {
    this.adapter = paramDetailAdapter;
    this.info = paramDetailDownloadInfo;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    if ((this.info.downloadState != TaskStates.TaskState.PAUSE.ordinal()) && (this.info.downloadState != TaskStates.TaskState.FAILED.ordinal()))
    {
      if ((this.info.downloadState == TaskStates.TaskState.RUNNING.ordinal()) || (this.info.downloadState == TaskStates.TaskState.WAITTING.ordinal()))
      {
        if (DownloaderService.instance != null)
          DownloaderService.instance.setTaskState(this.info.mangaId, this.info.chapterId, TaskStates.TaskState.PAUSE);
        this.info.downloadState = TaskStates.TaskState.PAUSE.ordinal();
        // The item's current progress is written together with the PAUSE ordinal.
        AppBootstrap.databaseHelper.updateDownloadState(this.info.mangaId, this.info.chapterId, TaskStates.TaskState.PAUSE.ordinal(), this.info.progress);
      }
    }
    else
    {
      // ask for confirmation first unless it was already given
      if ((ApiConfig.pageMode == 0) && (!Display.ScreenConfig.keepOn) && (!this.adapter.activity.pendingRefresh))
      {
        // The dialog shows only when ApiConfig.pageMode is 0, Display.ScreenConfig.keepOn is false
        // and pendingRefresh is false. Its confirm button runs WifiConfirmClickListener, and its
        // cancel button does nothing.
        DialogHelper.showContinueDialog(this.adapter.activity, new EmptyClickListener(this), new WifiConfirmClickListener(this, this.info, this.position), "非wifi环境下下载\t，注意流量");
        // Returning here skips the refresh at the end; the confirm listener refreshes after it
        // starts the download.
        return;
      }
      if (NetworkUtils.isNetworkAvailable(this.adapter.activity))
        this.adapter.startDownload(this.info, this.position);
      else
        CustomToast.getInstance(this.adapter.activity, this.adapter.activity.getString(R.string.network_exception_download), 0).show(true, R.drawable.toast_jb);
    }
    this.adapter.activity.adapter.notifyDataSetChanged();
  }
}
