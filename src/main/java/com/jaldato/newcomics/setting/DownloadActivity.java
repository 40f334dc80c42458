/*
 * Lists the works that have downloads, taken from databaseHelper.loadDownloadedManga, each with
 * its cover, title and a chapter count label; a null or empty list shows the empty view instead.
 * Row taps go to DownloadItemClickListener, and openDetail starts DetailDownloadMgrActivity for a
 * result, passing the work id as "wid". When that screen reports that its last chapter was
 * deleted, onActivityResult clears the work's download state and cache and drops its row. The
 * download receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.AppConfig;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.util.CacheUtils;
import com.jaldato.newcomics.util.StorageUtil.DownloadCache;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.List;

public class DownloadActivity extends Activity
  implements View.OnClickListener
{
  DownloadAdapter adapter;
  private Context context;
  ListView listView;
  private DownloaderBroadcastReceiver downloadReceiver = new DownloadReceiver(this);
  private RelativeLayout titleBar;
  /**
   * Entries read by DownloadAdapter. version is compared with the returned work id in
   * onActivityResult, channel is passed to the image loader, testName is shown as the title, and
   * mode, seed and timeoutSeconds feed the count label.
   */
  List<AppConfig> downloads;
  LinearLayout emptyView;

  /**
   * initViews must run before setupList, which toggles listView and emptyView, and loadDownloads
   * must run before setupList so the data exists.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.activity_setting_download_section);
    this.context = this;
    StatusBarUtil.applyRedStatusBar(this);
    MyApplication.localBroadcastManager.registerReceiver(this.downloadReceiver, DownloaderBroadcastReceiver.createIntentFilter());
    initViews();
    loadDownloads();
    setupList();
  }

  protected void initViews()
  {
    this.titleBar = ((RelativeLayout)findViewById(R.id.bar));
    this.titleBar.setOnClickListener(this);
    this.emptyView = ((LinearLayout)findViewById(R.id.empty));
    this.listView = ((ListView)findViewById(R.id.download_detail_list));
  }

  private void loadDownloads()
  {
    this.downloads = AppBootstrap.databaseHelper.loadDownloadedManga();
  }

  /**
   * Null or empty data shows only the empty view and leaves adapter null; otherwise the adapter
   * and the item click listener are installed.
   */
  protected void setupList()
  {
    if ((this.downloads == null) || (this.downloads.isEmpty()))
    {
      this.listView.setVisibility(8);
      this.emptyView.setVisibility(0);
      return;
    }
    this.listView.setVisibility(0);
    this.emptyView.setVisibility(8);
    this.adapter = new DownloadAdapter();
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new DownloadItemClickListener(this));
  }

  /**
   * Request code 0 is never checked in onActivityResult; only the result code is.
   */
  public void openDetail(int paramInt)
  {
    Intent localIntent = new Intent(this, DetailDownloadMgrActivity.class);
    localIntent.putExtra("wid", paramInt);
    startActivityForResult(localIntent, 0);
  }

  /**
   * Only RESULT_OK (-1) is handled, and that path relies on the "result" bundle that
   * DetailDownloadMgrActivity.deleteSelected sets when its last chapter is gone. Any state other
   * than "delete" is ignored.
   */
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    switch (paramInt2)
    {
    default:
      return;
    case -1:
    }
    Bundle localBundle = paramIntent.getBundleExtra("result");
    int i = localBundle.getInt("mid");
    if (!localBundle.getString("state").equals("delete"))
      return;
    AppBootstrap.databaseHelper.resetDownloadState(i);
    // Passes null in place of a chapter id, unlike the per-chapter delete in
    // DetailDownloadMgrActivity.
    DownloadCache.deleteDownload(Integer.valueOf(i), null);
    // Looks for the entry whose version equals the returned work id, skipping null entries, and
    // removes it.
    for (int j = 0; j < this.downloads.size(); j++)
    {
      AppConfig localAppConfig = (AppConfig)this.downloads.get(j);
      if ((localAppConfig == null) || (localAppConfig.version != i))
        continue;
      this.downloads.remove(localAppConfig);
    }
    this.adapter.notifyDataSetChanged();
    // An emptied list switches to the empty view, matching what setupList does at startup.
    if (this.downloads.size() != 0)
      return;
    this.listView.setVisibility(8);
    this.emptyView.setVisibility(0);
  }

  public void onClick(View paramView)
  {
    if (paramView.getId() != R.id.bar)
      return;
    finish();
  }

  protected void onDestroy()
  {
    MyApplication.localBroadcastManager.unregisterReceiver(this.downloadReceiver);
    super.onDestroy();
  }

  public class DownloadAdapter extends BaseAdapter
  {
    final DownloadActivity activity = DownloadActivity.this;

    public DownloadAdapter()
    {
    }

    /**
     * Binds one work row through a reused ItemViewHolder. The delete listener is rebuilt on each
     * bind so that it carries the current position.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ItemViewHolder localItemViewHolder;
      if (paramView == null)
      {
        paramView = LayoutInflater.from(DownloadActivity.this.context).inflate(R.layout.item_browse_history, null);
        localItemViewHolder = new ItemViewHolder();
        localItemViewHolder.loadingIcon = ((ImageView)paramView.findViewById(R.id.loading));
        localItemViewHolder.thumbnail = ((ImageView)paramView.findViewById(R.id.thumbnail));
        localItemViewHolder.titleText = ((TextView)paramView.findViewById(R.id.work_name));
        localItemViewHolder.deleteButton = ((ImageButton)paramView.findViewById(R.id.delete));
        localItemViewHolder.chapterText = ((TextView)paramView.findViewById(R.id.chapter_title));
        paramView.setTag(localItemViewHolder);
      }
      else
      {
        localItemViewHolder = (ItemViewHolder)paramView.getTag();
      }
      localItemViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(paramInt));
      AppConfig localAppConfig = (AppConfig)getItem(paramInt);
      // The image loader receives channel as the image URI, and the listener receives both the
      // loading icon and the thumbnail.
      AppBootstrap.imageLoader.displayImage(localAppConfig.channel, localItemViewHolder.thumbnail, AppBootstrap.homeThumbOptions, new DownloadThumbnailListener(this, this, localItemViewHolder.loadingIcon, localItemViewHolder.thumbnail));
      localItemViewHolder.titleText.setText(localAppConfig.testName);
      // A positive mode shows the downloaded-chapter label with mode as the count and seed
      // formatted as the size; for mode 3 the label reads 3 chapters and then the size. Otherwise
      // timeoutSeconds is shown with the downloading label.
      if (localAppConfig.mode > 0)
      {
        localItemViewHolder.chapterText.setText("已下载" + localAppConfig.mode + "话   " + CacheUtils.formatFileSize(localAppConfig.seed));
        return paramView;
      }
      localItemViewHolder.chapterText.setText("正下载" + localAppConfig.timeoutSeconds + "话");
      return paramView;
    }

    /**
     * Null-safe, so the adapter reports zero rows before any data exists.
     */
    public int getCount()
    {
      if (DownloadActivity.this.downloads == null)
        return 0;
      return DownloadActivity.this.downloads.size();
    }

    public Object getItem(int paramInt)
    {
      if (DownloadActivity.this.downloads == null)
        return null;
      return DownloadActivity.this.downloads.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    /**
     * Holds the row position for the delete confirmation; the dialog's listener receives this
     * object.
     */
    class DeleteClickListener
      implements View.OnClickListener
    {
      final DownloadAdapter adapter = DownloadAdapter.this;
      int position;

      public DeleteClickListener(int paramInt)
      {
        this.position = paramInt;
      }

      public void onClick(View paramView)
      {
        DialogHelper.showUserSelect(DownloadActivity.this.context, new DownloadCancelClickListener(this), "真的要删除？");
      }
    }

    class ItemViewHolder
    {
      ImageView loadingIcon;
      ImageView thumbnail;
      TextView titleText;
      ImageButton deleteButton;
      TextView chapterText;

      ItemViewHolder()
      {
      }
    }

    /**
     * Base for cover-loading callbacks; the constructor takes the loading view first and the
     * thumbnail second.
     */
    abstract class CoverLoadCallback
      implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    {
      protected ImageView thumbnailView;
      protected ImageView loadingView;

      public CoverLoadCallback(ImageView paramImageView1, ImageView paramImageView2)
      {
        this.loadingView = paramImageView1;
        this.thumbnailView = paramImageView2;
      }
    }
  }
}
