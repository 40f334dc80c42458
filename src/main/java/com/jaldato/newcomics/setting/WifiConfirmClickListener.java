/*
 * Confirm action of the download dialog raised by DownloadToggleClickListener. It sets
 * pendingRefresh on the activity, starts the chapter download through the adapter and refreshes
 * the list.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

import com.jaldato.newcomics.data.DetailDownloadInfo;

class WifiConfirmClickListener
  implements View.OnClickListener
{
  final DownloadToggleClickListener toggleListener;
  private final DetailDownloadInfo info;
  private final int position;

  WifiConfirmClickListener(DownloadToggleClickListener paramDownloadToggleClickListener, DetailDownloadInfo paramDetailDownloadInfo, int paramInt)
  {
    this.toggleListener = paramDownloadToggleClickListener;
    this.info = paramDetailDownloadInfo;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // With pendingRefresh true, later toggles skip the dialog.
    this.toggleListener.adapter.activity.pendingRefresh = true;
    this.toggleListener.adapter.startDownload(this.info, this.position);
    this.toggleListener.adapter.activity.adapter.notifyDataSetChanged();
  }
}
