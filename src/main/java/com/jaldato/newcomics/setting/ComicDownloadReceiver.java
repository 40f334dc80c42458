/*
 * Listens to downloader broadcasts for the comic download list and acts only on the all-done
 * event; the other callbacks are empty. On that event it reads the comic id from the "mid" extra
 * and measures the cached download size for the whole comic. It writes that size into the seed
 * field of the matching entry and refreshes the adapter.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.util.Log;

import com.jaldato.newcomics.data.AppConfig;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.util.StorageUtil;

import java.util.Iterator;

class ComicDownloadReceiver extends DownloaderBroadcastReceiver
{
  final ComicDownloadMgrActivity activity;

  ComicDownloadReceiver(ComicDownloadMgrActivity paramComicDownloadMgrActivity)
  {
    this.activity = paramComicDownloadMgrActivity;
  }

  @Override
  public void onDownloadBefore(Intent paramIntent)
  {
  }

  @Override
  public void onDownloadFailure(Intent paramIntent)
  {
  }

  @Override
  public void onDownloadAllSuccess(Intent paramIntent)
  {
    int i = paramIntent.getIntExtra("mid", 0);
    // The size is read before the null check and cast from long to int. Only the first entry whose
    // version equals the id is updated, and no match returns without a refresh.
    int j = (int)StorageUtil.DownloadCache.getDownloadSize(Integer.valueOf(i), null);
    if (this.activity.downloads == null)
      return;
    Iterator localIterator = this.activity.downloads.iterator();
    AppConfig localAppConfig;
    do
    {
      if (!localIterator.hasNext())
        return;
      localAppConfig = (AppConfig)localIterator.next();
    }
    while (localAppConfig.version != i);
    localAppConfig.seed = j;
    this.activity.adapter.notifyDataSetChanged();
    Log.d("79", "notifyDataSetChanged");
  }

  @Override
  public void onDownloadSuccess(Intent paramIntent)
  {
  }

  @Override
  public void onDownloadStart(Intent paramIntent)
  {
  }
}
