package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.RoundProgressBar;
import com.jaldato.newcomics.data.DetailDownloadInfo;
import com.jaldato.newcomics.data.TaskStates;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.util.StorageUtil;

import java.util.Iterator;

/**
 * Keeps the chapter list in step with download broadcasts, matching items by both mid and cid.
 */
class DetailDownloadReceiver extends DownloaderBroadcastReceiver
{
  final DetailDownloadMgrActivity activity;

  DetailDownloadReceiver(DetailDownloadMgrActivity paramDetailDownloadMgrActivity)
  {
    this.activity = paramDetailDownloadMgrActivity;
  }

  /**
   * Returns the index of the first item with this cid. If nothing matches it returns -1.
   */
  private int findPositionByCid(int paramInt)
  {
    for (int i = 0; i < this.activity.downloadItems.size(); i++)
    {
      DetailDownloadInfo localDetailDownloadInfo2 = (DetailDownloadInfo)this.activity.downloadItems.get(i);
      if (localDetailDownloadInfo2.chapterId != paramInt)
        continue;
      return i;
    }
    return -1;
  }

  @Override
  public void onDownloadBefore(Intent paramIntent)
  {
  }

  @Override
  public void onDownloadFailure(Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("mid", 0);
    int j = paramIntent.getIntExtra("cid", 0);
    // Marks the first item matching both mid and cid as FAILED. A broadcast that matches nothing
    // changes nothing.
    if (this.activity.downloadItems == null)
      return;
    Iterator localIterator = this.activity.downloadItems.iterator();
    DetailDownloadInfo localDetailDownloadInfo;
    do
    {
      if (!localIterator.hasNext())
        return;
      localDetailDownloadInfo = (DetailDownloadInfo)localIterator.next();
    }
    while ((localDetailDownloadInfo.chapterId != j) || (localDetailDownloadInfo.mangaId != i));
    localDetailDownloadInfo.downloadState = TaskStates.TaskState.FAILED.ordinal();
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadAllSuccess(Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("mid", 0);
    int j = paramIntent.getIntExtra("cid", 0);
    // Read before the null check. The long size is cast to int.
    int k = (int)StorageUtil.DownloadCache.getDownloadSize(Integer.valueOf(i), Integer.valueOf(j));
    if (this.activity.downloadItems == null)
      return;
    Iterator localIterator = this.activity.downloadItems.iterator();
    DetailDownloadInfo localDetailDownloadInfo;
    do
    {
      if (!localIterator.hasNext())
        return;
      localDetailDownloadInfo = (DetailDownloadInfo)localIterator.next();
    }
    while ((localDetailDownloadInfo.chapterId != j) || (localDetailDownloadInfo.mangaId != i));
    // Size and FINISH state are set together, then the list is redrawn.
    localDetailDownloadInfo.downloadSize = k;
    localDetailDownloadInfo.downloadState = TaskStates.TaskState.FINISH.ordinal();
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadPause(Intent paramIntent)
  {
    int j = paramIntent.getIntExtra("mid", 0);
    // The lookup is by cid, and the found item must also match mid. progress is read and not used.
    int i = findPositionByCid(paramIntent.getIntExtra("cid", 0));
    if ((i < 0) || (((DetailDownloadInfo)this.activity.downloadItems.get(i)).mangaId != j))
      return;
    paramIntent.getIntExtra("progress", 0);
    // child views are indexed from the first visible row
    View localView = this.activity.listView.getChildAt(i - this.activity.listView.getFirstVisiblePosition());
    if (localView == null)
      return;
    RoundProgressBar localRoundProgressBar = (RoundProgressBar)localView.findViewById(R.id.roundProgressBar2);
    if (localRoundProgressBar == null)
      return;
    localRoundProgressBar.setBackgroundResource(R.drawable.detail_downloadbg_pause);
  }

  @Override
  public void onDownloadSuccess(Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("progress", 0);
    paramIntent.getIntExtra("pages", 0);
    paramIntent.getBooleanExtra("ispause", false);
    int j = paramIntent.getIntExtra("cid", 0);
    int k = paramIntent.getIntExtra("mid", 0);
    int m = 0;
    if (this.activity.downloadItems == null)
      return;
    // Finds the first item matching cid and mid. If none matches, m ends equal to size and the
    // refresh below is skipped.
    while (m < this.activity.downloadItems.size())
    {
      DetailDownloadInfo localDetailDownloadInfo = (DetailDownloadInfo)this.activity.downloadItems.get(m);
      if ((localDetailDownloadInfo.chapterId != j) || (localDetailDownloadInfo.mangaId != k))
      {
        m++;
        continue;
      }
      // state holds a TaskState ordinal, and values()[state] maps it back, so the enum order must
      // stay as it is. WAITTING becomes RUNNING on the first progress event.
      if (localDetailDownloadInfo.downloadState == TaskStates.TaskState.WAITTING.ordinal())
        localDetailDownloadInfo.downloadState = TaskStates.TaskState.RUNNING.ordinal();
      else if (DownloaderService.instance != null)
        // keep the service in the state shown in the list
        DownloaderService.instance.setTaskState(localDetailDownloadInfo.mangaId, localDetailDownloadInfo.chapterId, TaskStates.TaskState.values()[localDetailDownloadInfo.downloadState]);
      // Progress is stored whatever the state.
      localDetailDownloadInfo.progress = i;
      break;
    }
    if (m < this.activity.downloadItems.size())
      this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadStart(Intent paramIntent)
  {
  }
}
