/*
 * Opens the detail screen for the comic tapped in the download list. It takes the entry at the
 * clicked position in activity.downloads and passes its version field to openDetail; a null entry
 * is ignored.
 */
package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.AdapterView;

import com.jaldato.newcomics.data.AppConfig;

class ComicItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ComicDownloadMgrActivity activity;

  ComicItemClickListener(ComicDownloadMgrActivity paramComicDownloadMgrActivity)
  {
    this.activity = paramComicDownloadMgrActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    AppConfig localAppConfig = (AppConfig)this.activity.downloads.get(paramInt);
    if (localAppConfig != null)
      this.activity.openDetail(localAppConfig.version);
  }
}
