/*
 * Lists the downloaded chapters of one work, chosen by the "wid" extra, and lets the user select
 * rows and delete them; it also provides openChapter to start the reader and startDownload to
 * queue a chapter. Rows come from databaseHelper.loadDownloadSections in onCreate and are reloaded
 * in onResume only after an onPause, and DetailAdapter reads downloadItems on every call.
 * Selection lives entirely in the ListView's checked positions: updateSelectionState derives the
 * select-all box and delete button from them, exitEditMode clears them, and deleteSelected removes
 * the checked chapters. The download receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.common.PullEditLayout;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.RoundProgressBar;
import com.jaldato.newcomics.data.DetailDownloadInfo;
import com.jaldato.newcomics.data.TaskStates;
import com.jaldato.newcomics.detail.BaseDetailActivityForDlBinder;
import com.jaldato.newcomics.download.DownloadTask;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.download.DownloaderService;
import com.jaldato.newcomics.reader.PreloadActivity;
import com.jaldato.newcomics.util.CacheUtils;
import com.jaldato.newcomics.util.StorageUtil.DownloadCache;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.List;

public class DetailDownloadMgrActivity extends BaseDetailActivityForDlBinder
  implements View.OnClickListener
{
  /**
   * Stays null when no list was loaded in onCreate, which is why onResume checks it before
   * reloading.
   */
  DetailAdapter adapter;
  private LinearLayout emptyView;
  /**
   * Disabled and greyed until updateSelectionState finds at least one checked row.
   */
  TextView deleteButton;
  /**
   * Backs DetailAdapter directly, so list indexes are the ListView positions used for checks and
   * deletion. It is null when the intent is missing or the database returns no list.
   */
  List<DetailDownloadInfo> downloadItems;
  private CheckBox selectAllBox;
  private PullEditLayout pullEditLayout;
  ListView listView = null;
  /**
   * Work whose chapters are listed; it is read from the "wid" extra and sent back as "mid" once
   * every chapter is deleted.
   */
  private int workId = 0;
  private DownloaderBroadcastReceiver downloadReceiver = new DetailDownloadReceiver(this);
  // set before changing the select-all box from code so its listener ignores the change
  boolean suppressCheckEvent = false;
  int lastClickedPosition = -1;
  long lastClickTime = 0L;
  boolean editMode = false;
  /** Set once the user has agreed to download over a mobile network, so the dialog is not shown again. */
  boolean pendingRefresh = false;
  /**
   * Set in onPause so that onResume reloads only when the user returns to the screen, not on the
   * first resume that follows onCreate.
   */
  private boolean paused = false;

  /**
   * Opens the chapter at the given list position in PreloadActivity, packing the work's chapter
   * count, chapter id list, read and page modes and the resume page into one bundle under
   * "comic_info". The position must lie inside downloadItems or get throws. The chapter is stored
   * as the reading chapter only after startActivity, so the lookup above still sees the previously
   * read chapter: if chapter 12 was last read at page 5, opening chapter 12 gives curpage 5 and
   * opening chapter 13 gives 0.
   */
  protected void openChapter(int paramInt)
  {
    DetailDownloadInfo localDetailDownloadInfo = (DetailDownloadInfo)this.downloadItems.get(paramInt);
    if (localDetailDownloadInfo == null)
      return;
    Intent localIntent = new Intent(this, PreloadActivity.class);
    Bundle localBundle = new Bundle();
    localBundle.putInt("wid", this.workId);
    localBundle.putInt("cid", localDetailDownloadInfo.chapterId);
    localBundle.putString("title", localDetailDownloadInfo.name);
    localBundle.putInt("pages", localDetailDownloadInfo.pages);
    localBundle.putInt("chapters", AppBootstrap.databaseHelper.getSectionCount(this.workId));
    int i = AppBootstrap.databaseHelper.getReadingChapter(this.workId);
    int j = AppBootstrap.databaseHelper.getCurrentPage(this.workId);
    // resume at the saved page only when this is the chapter last read
    int k = i == localDetailDownloadInfo.chapterId ? j : 0;
    localBundle.putInt("curpage", k);
    localBundle.putInt("readmode", AppBootstrap.databaseHelper.getReadMode(this.workId, localDetailDownloadInfo.chapterId));
    localBundle.putInt("pagemode", AppBootstrap.databaseHelper.getPageMode(this.workId));
    localBundle.putString("comic_name", localDetailDownloadInfo.name);
    localBundle.putIntArray("cidxlist", AppBootstrap.databaseHelper.getSectionIds(this.workId));
    localBundle.putString("intro", localDetailDownloadInfo.intro);
    localIntent.putExtra("comic_info", localBundle);
    startActivity(localIntent);
    AppBootstrap.databaseHelper.saveReadingChapter(this.workId, localDetailDownloadInfo.chapterId);
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView or the call throws.
    requestWindowFeature(1);
    setContentView(R.layout.activity_setting_download_detail);
    StatusBarUtil.applyRedStatusBar(this);
    if (getIntent() != null)
    {
      // A missing "wid" extra falls back to work 1.
      this.workId = getIntent().getIntExtra("wid", 1);
      this.downloadItems = AppBootstrap.databaseHelper.loadDownloadSections(this.workId);
    }
    ((RelativeLayout)findViewById(R.id.bar)).setOnClickListener(new FinishClickListener(this));
    this.emptyView = ((LinearLayout)findViewById(R.id.empty));
    this.listView = ((ListView)findViewById(R.id.download_section_list));
    // Only a null list shows the empty view; a non-null empty list still gets an adapter and a
    // visible, empty ListView. 0 is VISIBLE and 8 is GONE.
    if (this.downloadItems != null)
    {
      this.listView.setVisibility(0);
      this.emptyView.setVisibility(8);
      this.adapter = new DetailAdapter();
      this.listView.setAdapter(this.adapter);
    }
    else
    {
      this.listView.setVisibility(8);
      this.emptyView.setVisibility(0);
    }
    // Runs even without an adapter, so the pull layout, select-all box and buttons are wired in
    // both cases.
    initViews();
    // Registered here and removed in onDestroy, so broadcasts keep arriving while the activity is
    // paused.
    MyApplication.localBroadcastManager.registerReceiver(this.downloadReceiver, DownloaderBroadcastReceiver.createIntentFilter());
  }

  public void onDestroy()
  {
    MyApplication.localBroadcastManager.unregisterReceiver(this.downloadReceiver);
    super.onDestroy();
  }

  public void onPause()
  {
    super.onPause();
    this.paused = true;
  }

  public void onResume()
  {
    super.onResume();
    // With no adapter there is nothing to refresh, and the paused flag skips the resume that
    // directly follows onCreate.
    if ((this.adapter == null) || (!this.paused))
      return;
    this.paused = false;
    // DetailAdapter reads this field on every call, so replacing the list and notifying is enough
    // to show rows that changed while the screen was away.
    this.downloadItems = null;
    this.downloadItems = AppBootstrap.databaseHelper.loadDownloadSections(this.workId);
    this.adapter.notifyDataSetChanged();
  }

  private void initViews()
  {
    this.pullEditLayout = ((PullEditLayout)findViewById(R.id.pulledit_layout));
    this.pullEditLayout.setOnAbleToPullListener(new ListTopChecker(this));
    this.pullEditLayout.setOnPullToRefreshListener(new PullRefreshListener(this));
    this.selectAllBox = ((CheckBox)findViewById(R.id.allselect_checkbox));
    this.deleteButton = ((TextView)findViewById(R.id.txt_delete));
    View localView = findViewById(R.id.txt_cancel);
    this.deleteButton.setOnClickListener(this);
    // Starts unclickable; updateSelectionState and exitEditMode switch it together with its text
    // color.
    this.deleteButton.setClickable(false);
    localView.setOnClickListener(this);
    this.selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
  }

  /**
   * Recomputes the select-all box and delete button from the ListView's checked positions. i turns
   * 1 once any row is checked, and j stays true only while every row is checked, so the loop stops
   * as soon as both a checked and an unchecked row have been seen. With 3 rows and rows 0 and 2
   * checked, row 0 sets i, row 1 clears j and the loop ends, leaving select-all off and delete
   * enabled. With no rows, j stays true and i stays 0, so select-all is checked while delete stays
   * disabled.
   */
  protected void updateSelectionState()
  {
    SparseBooleanArray localSparseBooleanArray = this.listView.getCheckedItemPositions();
    int i = 0;
    boolean j = true;
    for (int k = 0; k < this.adapter.getCount(); k++)
    {
      if (localSparseBooleanArray.get(k))
        i = 1;
      else
        j = false;
      if ((!j) && (i != 0))
        break;
    }
    // The box is only touched when it differs, and the flag makes its own listener ignore this
    // change made from code.
    if (this.selectAllBox.isChecked() != j)
    {
      this.suppressCheckEvent = true;
      this.selectAllBox.setChecked(j);
    }
    if (i != 0)
    {
      this.deleteButton.setClickable(true);
      this.deleteButton.setTextColor(getResources().getColor(R.color.xmh_red));
    }
    else
    {
      this.deleteButton.setClickable(false);
      this.deleteButton.setTextColor(getResources().getColor(R.color.xmh_gray));
    }
  }

  /**
   * Leaves selection mode. It resets the pull header and unchecks every row before dropping the
   * choice mode (0 is CHOICE_MODE_NONE). It then quietly clears select-all and disables delete.
   * The final notify makes bindCheckState redraw the rows without checkboxes.
   */
  private void exitEditMode()
  {
    this.pullEditLayout.resetHeader();
    for (int i = 0; i < this.listView.getCount(); i++)
      this.listView.setItemChecked(i, false);
    this.listView.setChoiceMode(0);
    if (this.selectAllBox.isChecked())
    {
      this.suppressCheckEvent = true;
      this.selectAllBox.setChecked(false);
    }
    this.deleteButton.setClickable(false);
    this.deleteButton.setTextColor(getResources().getColor(R.color.xmh_gray));
    this.adapter.notifyDataSetChanged();
  }

  /**
   * The delete button only opens a confirmation dialog, and cancel leaves edit mode; clicks on any
   * other view are ignored.
   */
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.txt_delete)
    {
      DialogHelper.showUserSelect(this, new ReloadClickListener(this), "真的要删除？");
      return;
    }
    if (paramView.getId() != R.id.txt_cancel)
      return;
    exitEditMode();
  }

  /**
   * Removes every checked chapter. Each one's database state goes back to UNDO with progress 0,
   * its cached files are deleted, and a running DownloaderService gets a CANCEL for it. When the
   * service instance is null, only the database and the cache change. Afterwards a single notify
   * redraws the list and a toast confirms the deletion.
   */
  final void deleteSelected()
  {
    SparseBooleanArray localSparseBooleanArray = this.listView.getCheckedItemPositions();
    // iterate backwards so removing an item keeps the lower positions valid
    for (int i = -1 + this.adapter.getCount(); i >= 0; i--)
    {
      if (!localSparseBooleanArray.get(i))
        continue;
      DetailDownloadInfo localDetailDownloadInfo = (DetailDownloadInfo)this.downloadItems.get(i);
      AppBootstrap.databaseHelper.updateDownloadState(localDetailDownloadInfo.mangaId, localDetailDownloadInfo.chapterId, TaskStates.TaskState.UNDO.ordinal(), 0);
      DownloadCache.deleteDownload(Integer.valueOf(localDetailDownloadInfo.mangaId), Integer.valueOf(localDetailDownloadInfo.chapterId));
      if (DownloaderService.instance != null)
        DownloaderService.instance.setTaskState(localDetailDownloadInfo.mangaId, localDetailDownloadInfo.chapterId, TaskStates.TaskState.CANCEL);
      // Unchecking here keeps the checked mark from staying on this position once the following
      // rows shift down into it.
      this.listView.setItemChecked(i, false);
      this.downloadItems.remove(i);
    }
    this.adapter.notifyDataSetChanged();
    CustomToast.getInstance(this, "已删除", 0).show(true, R.drawable.toast_icon);
    // When no chapter is left, the activity finishes with RESULT_OK (-1) and a "result" bundle
    // holding "mid" and the state "delete". DownloadActivity.onActivityResult uses that bundle to
    // drop the whole work.
    if (this.downloadItems.size() == 0)
    {
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      localBundle.putInt("mid", this.workId);
      localBundle.putString("state", "delete");
      localIntent.putExtra("result", localBundle);
      setResult(-1, localIntent);
      finish();
    }
  }

  /**
   * Returning false reports that no message is handled here.
   */
  public boolean handleMessage(Message paramMessage)
  {
    return false;
  }

  /**
   * Adapter over downloadItems; every call reads the outer field, and item ids are simply
   * positions.
   */
  public class DetailAdapter extends BaseAdapter
  {
    final DetailDownloadMgrActivity activity = DetailDownloadMgrActivity.this;

    public DetailAdapter()
    {
    }

    /**
     * Choice mode 2 is CHOICE_MODE_MULTIPLE. In that mode the row's checkbox mirrors the
     * ListView's checked state, the read-state icon is hidden and a right padding is added.
     * Otherwise the checkbox is hidden and the padding is reset, which recycled rows need because
     * they may still carry the edit-mode layout.
     */
    private void bindCheckState(int paramInt, View paramView, ListView paramListView, DetailViewHolder paramDetailViewHolder)
    {
      CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.select_checkbox);
      if (paramListView.getChoiceMode() == 2)
      {
        localCheckBox.setChecked(paramListView.getCheckedItemPositions().get(paramInt));
        localCheckBox.setVisibility(0);
        paramView.findViewById(R.id.readstate).setVisibility(8);
        paramView.setPadding(0, 0, DetailDownloadMgrActivity.this.getResources().getDimensionPixelOffset(R.dimen.download_detail_rightmargin), 0);
        return;
      }
      paramView.findViewById(R.id.select_checkbox).setVisibility(8);
      paramView.findViewById(R.id.readstate).setVisibility(0);
      paramView.setPadding(0, 0, 0, 0);
    }

    /**
     * Queues a chapter again by building a DownloadTask that starts from the item's saved
     * progress, marking it WAITTING and offering it to the service queue when the service is
     * running. The WAITTING state and progress are written to the item and the database either
     * way, so the row shows the waiting background on its next bind.
     */
    protected void startDownload(DetailDownloadInfo paramDetailDownloadInfo, int paramInt)
    {
      DownloadTask localDownloadTask = new DownloadTask(DetailDownloadMgrActivity.this, paramDetailDownloadInfo.mangaId, paramDetailDownloadInfo.chapterId, paramInt, paramDetailDownloadInfo.pages, paramDetailDownloadInfo.progress);
      localDownloadTask.setState(TaskStates.TaskState.WAITTING);
      if (DownloaderService.instance != null)
        DownloaderService.instance.getTaskQueue().offer(localDownloadTask);
      paramDetailDownloadInfo.downloadState = TaskStates.TaskState.WAITTING.ordinal();
      AppBootstrap.databaseHelper.updateDownloadState(paramDetailDownloadInfo.mangaId, paramDetailDownloadInfo.chapterId, TaskStates.TaskState.WAITTING.ordinal(), paramDetailDownloadInfo.progress);
    }

    public int getCount()
    {
      return DetailDownloadMgrActivity.this.downloadItems.size();
    }

    public Object getItem(int paramInt)
    {
      return DetailDownloadMgrActivity.this.downloadItems.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    /**
     * Binds one chapter row, reusing a recycled view through its DetailViewHolder. Listeners are
     * created again on every bind because a recycled view may now show another position.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      DetailDownloadInfo localDetailDownloadInfo = (DetailDownloadInfo)getItem(paramInt);
      DetailViewHolder localDetailViewHolder;
      if (paramView == null)
      {
        paramView = LayoutInflater.from(DetailDownloadMgrActivity.this).inflate(R.layout.download_item_detail, null);
        localDetailViewHolder = new DetailViewHolder();
        localDetailViewHolder.stateIcon = ((ImageView)paramView.findViewById(R.id.readstate));
        localDetailViewHolder.infoText = ((TextView)paramView.findViewById(R.id.info));
        localDetailViewHolder.sizeText = ((TextView)paramView.findViewById(R.id.size));
        paramView.setTag(localDetailViewHolder);
      }
      else
      {
        localDetailViewHolder = (DetailViewHolder)paramView.getTag();
      }
      paramView.setOnClickListener(new ItemSelectClickListener(this, paramInt, paramInt));
      // The parent is cast to ListView, so this adapter works only when attached to a ListView.
      bindCheckState(paramInt, paramView, (ListView)paramViewGroup, localDetailViewHolder);
      // Reset to the dark color first because a recycled row may still carry the dimmed color of a
      // read chapter.
      localDetailViewHolder.infoText.setTextColor(Color.parseColor("#323232"));
      localDetailViewHolder.sizeText.setTextColor(Color.parseColor("#323232"));
      // readState 0 and 1 each have their own icon and background, and any other value takes the
      // last branch. Both non-zero branches dim the text.
      if (localDetailDownloadInfo.readState == 0)
      {
        localDetailViewHolder.stateIcon.setBackgroundResource(R.drawable.sectionlist_ico_no_read);
        paramView.setBackgroundResource(R.drawable.chapter_item_selector);
      }
      else if (localDetailDownloadInfo.readState == 1)
      {
        localDetailViewHolder.stateIcon.setBackgroundResource(R.drawable.sectionlist_ico_reading);
        localDetailViewHolder.infoText.setTextColor(Color.parseColor("#787878"));
        localDetailViewHolder.sizeText.setTextColor(Color.parseColor("#787878"));
        paramView.setBackgroundResource(R.drawable.chapter_item_reading_selector);
      }
      else
      {
        localDetailViewHolder.stateIcon.setBackgroundResource(R.drawable.sectionlist_ico_has_read);
        localDetailViewHolder.infoText.setTextColor(Color.parseColor("#787878"));
        localDetailViewHolder.sizeText.setTextColor(Color.parseColor("#787878"));
        paramView.setBackgroundResource(R.drawable.chapter_item_selector);
      }
      String str1 = new StringBuilder(String.valueOf(localDetailDownloadInfo.name)).append(" ").append(localDetailDownloadInfo.intro).toString();
      String str2 = " (" + localDetailDownloadInfo.pages + "p)";
      TextPaint localTextPaint = localDetailViewHolder.infoText.getPaint();
      String str3 = new StringBuilder(String.valueOf(str1)).append(str2).toString();
      // getMeasuredWidth is 0 before the first layout pass, and in that case shortening is skipped
      // and the full text is shown.
      int i = localDetailViewHolder.infoText.getMeasuredWidth();
      // shorten the title so the page count suffix stays visible
      if (((int)localTextPaint.measureText(str3) >= i) && (i != 0))
      {
        // The title gets the width left after the suffix. With a 300 px view, a 340 px full text
        // and a 40 px " (24p)" suffix, the title is ellipsized into 260 px and the suffix is
        // appended after it.
        String str4 = (String)TextUtils.ellipsize(str1, localTextPaint, i - (int)localTextPaint.measureText(str2), TextUtils.TruncateAt.END);
        str3 = new StringBuilder(String.valueOf(str4)).append(str2).toString();
      }
      localDetailViewHolder.infoText.setText(str3);
      RoundProgressBar localRoundProgressBar = (RoundProgressBar)paramView.findViewById(R.id.roundProgressBar2);
      localRoundProgressBar.setOnClickListener(new DownloadToggleClickListener(this, localDetailDownloadInfo, paramInt));
      // States other than FINISH and FAILED show the progress ring instead of the size. PAUSE and
      // WAITTING have their own backgrounds, and any other state is transparent.
      if ((localDetailDownloadInfo.downloadState != TaskStates.TaskState.FINISH.ordinal()) && (localDetailDownloadInfo.downloadState != TaskStates.TaskState.FAILED.ordinal()))
      {
        Log.d("mydl", "refresh bg" + localDetailDownloadInfo.chapterId + "dlstate=" + localDetailDownloadInfo.downloadState);
        if (localDetailDownloadInfo.downloadState == TaskStates.TaskState.PAUSE.ordinal())
          localRoundProgressBar.setBackgroundResource(R.drawable.detail_downloadbg_pause);
        else if (localDetailDownloadInfo.downloadState == TaskStates.TaskState.WAITTING.ordinal())
          localRoundProgressBar.setBackgroundResource(R.drawable.detail_downloadbg_waiting);
        else
          localRoundProgressBar.setBackgroundColor(0);
        // Integer percent of pages fetched: 7 of 20 pages gives 35. pages must be non-zero or this
        // division throws.
        localRoundProgressBar.setProgress(localDetailDownloadInfo.progress * 100 / localDetailDownloadInfo.pages);
        localRoundProgressBar.setVisibility(0);
        localDetailViewHolder.sizeText.setVisibility(8);
      }
      else
      {
        // FAILED turns the size label into a red failure text whose click listener receives the
        // item and the ring.
        if (localDetailDownloadInfo.downloadState == TaskStates.TaskState.FAILED.ordinal())
        {
          localDetailViewHolder.sizeText.setText(DetailDownloadMgrActivity.this.getString(R.string.download_failure));
          localDetailViewHolder.sizeText.setTextColor(DetailDownloadMgrActivity.this.getResources().getColor(R.color.xmh_red));
          localDetailViewHolder.sizeText.setOnClickListener(new RetryClickListener(this, localDetailDownloadInfo, localRoundProgressBar));
        }
        else
        {
          // FINISH shows the formatted download size. The listener is cleared so a recycled row
          // does not keep the click of a failed row.
          localDetailViewHolder.sizeText.setText(CacheUtils.formatFileSize(localDetailDownloadInfo.downloadSize));
          localDetailViewHolder.sizeText.setTextColor(DetailDownloadMgrActivity.this.getResources().getColor(R.color.xmh_black));
          localDetailViewHolder.sizeText.setOnClickListener(null);
          localDetailViewHolder.sizeText.setClickable(false);
        }
        // Hidden here and shown in the other branch, because recycled rows can switch between both
        // states.
        paramView.findViewById(R.id.roundProgressBar2).setVisibility(8);
        localDetailViewHolder.sizeText.setVisibility(0);
      }
      return paramView;
    }

    /**
     * Caches the row's child views so recycled rows skip those lookups; the ring and the checkbox
     * are still looked up on each bind.
     */
    class DetailViewHolder
    {
      ImageView stateIcon;
      TextView infoText;
      TextView sizeText;

      DetailViewHolder()
      {
      }
    }
  }
}
