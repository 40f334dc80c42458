/*
 * Image-loader callback for one row's cover in the comic download list. It is built on the
 * adapter's ImageLoadListener, which holds the thumbnail and loading views. On completion it shows
 * the thumbnail and hides the loading view. On failure or cancel it does the same after putting
 * the thumbload placeholder into the thumbnail. Start does nothing.
 */
package com.jaldato.newcomics.setting;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

class ComicThumbnailLoadListener extends ComicDownloadMgrActivity.DownloadListAdapter.ImageLoadListener
{
  final ComicDownloadMgrActivity.DownloadListAdapter adapter;

  /**
   * The first adapter is the enclosing instance the inner base listener needs, and the second is
   * kept in adapter. The two image views go to the base constructor.
   */
  ComicThumbnailLoadListener(ComicDownloadMgrActivity.DownloadListAdapter paramDownloadListAdapter1, ComicDownloadMgrActivity.DownloadListAdapter paramDownloadListAdapter2, ImageView paramImageView1, ImageView paramImageView2)
  {
    // the base listener is an inner class of the adapter
    paramDownloadListAdapter1.super(paramImageView1, paramImageView2);
    this.adapter = paramDownloadListAdapter2;
  }

  @Override
  public void onLoadingStarted(String paramString, View paramView)
  {
  }

  /**
   * Once the cover has loaded into the thumbnail, the thumbnail is shown and the loading view
   * hidden.
   */
  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    this.thumbnailView.setVisibility(0);
    this.loadingView.setVisibility(8);
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, com.nostra13.universalimageloader.core.assist.FailReason paramReason)
  {
    this.thumbnailView.setImageResource(R.drawable.thumbload);
    this.thumbnailView.setVisibility(0);
    this.loadingView.setVisibility(8);
  }

  @Override
  public void onLoadingCancelled(String paramString, View paramView)
  {
    this.thumbnailView.setImageResource(R.drawable.thumbload);
    this.thumbnailView.setVisibility(0);
    this.loadingView.setVisibility(8);
  }
}
