/*
 * Removes one comic from the DownloadActivity list when its cancel control is clicked. It resets
 * the comic's download state in the database, deletes its cached download, removes it from
 * activity.downloads and refreshes the adapter. If a DownloaderService is running, it is then told
 * to cancel the comic. When no rows are left, the list is hidden and the empty view shown.
 */
package com.jaldato.newcomics.setting;

import android.util.Log;
import android.view.View;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.AppConfig;
import com.jaldato.newcomics.data.TaskStates;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.util.StorageUtil;

class DownloadCancelClickListener
  implements View.OnClickListener
{
  final DownloadActivity.DownloadAdapter.DeleteClickListener holder;

  DownloadCancelClickListener(DownloadActivity.DownloadAdapter.DeleteClickListener paramDeleteClickListener)
  {
    this.holder = paramDeleteClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
    // The position comes from the DeleteClickListener holder. A null item means no action is
    // taken.
    AppConfig localAppConfig = (AppConfig)this.holder.adapter.getItem(this.holder.position);
    if (localAppConfig != null)
    {
      AppBootstrap.databaseHelper.resetDownloadState(localAppConfig.version);
      StorageUtil.DownloadCache.deleteDownload(Integer.valueOf(localAppConfig.version), null);
      this.holder.adapter.activity.downloads.remove(localAppConfig);
      this.holder.adapter.notifyDataSetChanged();
      if (DownloaderService.instance != null)
      {
        Log.d("79", "download cancel mid=" + localAppConfig.version);
        DownloaderService.instance.setTaskState(localAppConfig.version, -1, TaskStates.TaskState.CANCEL);
      }
      if (this.holder.adapter.getCount() == 0)
      {
        this.holder.adapter.activity.listView.setVisibility(8);
        this.holder.adapter.activity.emptyView.setVisibility(0);
      }
    }
  }
}
