/*
 * Keeps the chapter list of the per-comic download manager in step with downloader broadcasts.
 * Handlers read the "mid" and "cid" extras and find the first DetailDownloadInfo in
 * activity.downloadItems that matches both. They update that item and refresh activity.adapter.
 * Failure marks the item FAILED, all-done stores its cached size and marks it FINISH, and progress
 * moves a waiting item to RUNNING. Pause only changes the visible row's progress-bar background.
 * States are kept as TaskState ordinals.
 */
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

class DetailDownloadReceiver extends DownloaderBroadcastReceiver
{
  /**
   * The owning activity; its downloadItems, adapter and listView are read and changed here.
   */
  final DetailDownloadMgrActivity activity;

  DetailDownloadReceiver(DetailDownloadMgrActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns the index of the first item with this cid. If nothing matches it returns -1.
   */
  private int findPositionByCid(int chapterId)
  {
    for (int i = 0; i < this.activity.downloadItems.size(); i++)
    {
      DetailDownloadInfo item = (DetailDownloadInfo)this.activity.downloadItems.get(i);
      if (item.chapterId != chapterId)
        continue;
      return i;
    }
    return -1;
  }

  @Override
  public void onDownloadBefore(Intent intent)
  {
  }

  @Override
  public void onDownloadFailure(Intent intent)
  {
    // Missing extras default to 0, so they can only match items whose ids are 0.
    int mangaId = intent.getIntExtra("mid", 0);
    int chapterId = intent.getIntExtra("cid", 0);
    if (this.activity.downloadItems == null)
      return;
    Iterator iterator = this.activity.downloadItems.iterator();
    DetailDownloadInfo item;
    do
    {
      if (!iterator.hasNext())
        return;
      item = (DetailDownloadInfo)iterator.next();
    }
    while ((item.chapterId != chapterId) || (item.mangaId != mangaId));
    // Only the first match changes; later entries with the same ids stay as they were.
    item.downloadState = TaskStates.TaskState.FAILED.ordinal();
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadAllSuccess(Intent intent)
  {
    int mangaId = intent.getIntExtra("mid", 0);
    int chapterId = intent.getIntExtra("cid", 0);
    // The size is read for this comic and chapter before the list is checked, then cast from long
    // to int.
    int size = (int)StorageUtil.DownloadCache.getDownloadSize(Integer.valueOf(mangaId), Integer.valueOf(chapterId));
    if (this.activity.downloadItems == null)
      return;
    Iterator iterator = this.activity.downloadItems.iterator();
    DetailDownloadInfo item;
    do
    {
      if (!iterator.hasNext())
        return;
      item = (DetailDownloadInfo)iterator.next();
    }
    while ((item.chapterId != chapterId) || (item.mangaId != mangaId));
    item.downloadSize = size;
    item.downloadState = TaskStates.TaskState.FINISH.ordinal();
    this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadPause(Intent intent)
  {
    int mangaId = intent.getIntExtra("mid", 0);
    // The lookup is by cid, and the found item must also match mid. progress is read and not used.
    int position = findPositionByCid(intent.getIntExtra("cid", 0));
    if ((position < 0) || (((DetailDownloadInfo)this.activity.downloadItems.get(position)).mangaId != mangaId))
      return;
    intent.getIntExtra("progress", 0);
    // child views are indexed from the first visible row
    View row = this.activity.listView.getChildAt(position - this.activity.listView.getFirstVisiblePosition());
    if (row == null)
      return;
    RoundProgressBar progressBar = (RoundProgressBar)row.findViewById(R.id.roundProgressBar2);
    if (progressBar == null)
      return;
    // Only the background changes; the item's downloadState is left as it was.
    progressBar.setBackgroundResource(R.drawable.detail_downloadbg_pause);
  }

  @Override
  public void onDownloadSuccess(Intent intent)
  {
    // Progress is the only value kept; the pages and ispause extras are read and then dropped.
    int progress = intent.getIntExtra("progress", 0);
    intent.getIntExtra("pages", 0);
    intent.getBooleanExtra("ispause", false);
    int chapterId = intent.getIntExtra("cid", 0);
    int mangaId = intent.getIntExtra("mid", 0);
    int position = 0;
    if (this.activity.downloadItems == null)
      return;
    // Finds the first item matching cid and mid. If none matches, position ends equal to size and
    // the refresh below is skipped.
    while (position < this.activity.downloadItems.size())
    {
      DetailDownloadInfo item = (DetailDownloadInfo)this.activity.downloadItems.get(position);
      if ((item.chapterId != chapterId) || (item.mangaId != mangaId))
      {
        position++;
        continue;
      }
      // A WAITTING item that reports progress becomes RUNNING. For any other stored state, such as
      // PAUSE, that state is sent to the service again, by mapping the ordinal through
      // TaskState.values().
      if (item.downloadState == TaskStates.TaskState.WAITTING.ordinal())
        item.downloadState = TaskStates.TaskState.RUNNING.ordinal();
      else if (DownloaderService.instance != null)
        // keep the service in the state shown in the list
        DownloaderService.instance.setTaskState(item.mangaId, item.chapterId, TaskStates.TaskState.values()[item.downloadState]);
      // Progress is stored in both branches, even for a paused item.
      item.progress = progress;
      break;
    }
    if (position < this.activity.downloadItems.size())
      this.activity.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDownloadStart(Intent intent)
  {
  }
}
