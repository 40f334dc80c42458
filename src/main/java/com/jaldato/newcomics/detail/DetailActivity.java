/*
 * Shows one comic's detail page. loadDetail fills comicInfo in one of three ways: from cached
 * detail JSON, from the works-info and works-feature network requests, or, when offline, through
 * showCachedOrLoading. initUi then turns comicInfo into a chapter list of DownloadItems, merges in
 * the per-chapter download state stored in the database, and wires the tabs, buttons and scroll
 * view. Reading a chapter goes through startChapter: unpaid chapters go to startOrderCheck and
 * OrderManager, and OrderListener reacts when a purchase completes. State shared with other code
 * includes the static cache keys, OrderManager.purchaseInfo and several static flags read in
 * onResume and onRestart.
 */
package com.jaldato.newcomics.detail;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.comment.MoreCommentActivity;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.FilterOptions;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.onlinestore.OnlineStoreActivity;
import com.cf.xinmanhua.order.OrderManager;
import com.cf.xinmanhua.order.PurchaseCallback;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.ObservableScrollView;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.data.DownloadInfo;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.HistoryItem;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.reader.PreloadActivity;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseDetailActivityForDlBinder
  implements View.OnClickListener
{
  /**
   * Cache key for the detail JSON, read by loadCachedInfo. It is static, so the workId appended in
   * onCreate or onResume by whichever instance ran last decides which comic's cache is read.
   */
  public static String worksInfoKey = "worksinfo";
  /**
   * Cache key for the works-feature JSON that applyInfo parses into comicInfo.permission.
   */
  public static String worksFeatureKey = "worksfeature";
  ImageView logoView;
  private RelativeLayout logoLayout;
  ObservableScrollView scrollView;
  private RelativeLayout titleBar;
  RelativeLayout loadingPage;
  ImageView loadingImage;
  TextView loadingText;
  View transparencyShade;
  /**
   * Set to false by loadDetail just before the delayed retry runnable is posted.
   */
  boolean updating;
  AnimationDrawable loadingAnimation;
  /**
   * Chosen in onResume and passed to FeatureTable.isVipOnly. It is
   * OrderManager.purchaseInfo.chapterId, or MyApplication.launchCount when that id is 0.
   */
  private int orderMode;
  private ImageView subscribeButton;
  DetailUI detailUi;
  private LinearLayout tabLayout;
  LinearLayout tabLayoutHover;
  /**
   * Reset to 0 by loadRemote just before the two parallel requests are sent.
   */
  int loadingCount;
  public ChapterListAdapter chapterAdapter;
  public PreviewAdapter previewAdapter;
  protected float screenWidth;
  protected float screenHeight;
  /**
   * Null until buildChapterList runs, then a fresh list each time it runs. toggleOrder reverses it
   * in place, so index-based access such as openChapterAt follows the order shown on screen. The
   * same list is handed to ChapterListAdapter and PreviewAdapter.
   */
  List<DownloadItem> chapters;
  List<FilterOptions> previews = new ArrayList();
  /**
   * Read from the database in loadDetail, flipped by the subscribe button, and returned to the
   * caller in buildResultIntent.
   */
  private boolean subscribed = false;
  /**
   * Id of the last chapter read, loaded from the database. 0 means none; startChapter and
   * refreshReadingState treat 0 as chapter 1.
   */
  private int readingSection = 0;
  /**
   * Page to resume at. openReader always passes it; openChapterAt passes it only for the chapter
   * matching readingSection.
   */
  private int readingPage = 0;
  public ChapterListAdapter.DownloadEventReceiver downloadReceiver = null;
  /**
   * Set in onPause so that onResume can tell a return to this page from the first resume after
   * onCreate.
   */
  private boolean paused = false;
  /**
   * Login state recorded in onPause. onResume compares it with the current state to decide whether
   * permissions must be fetched again.
   */
  private int lastOrderState = -1;
  /**
   * Runs the retry runnable that loadDetail posts. onDestroy calls removeCallbacks on it.
   */
  SafeHandler delayedTasks = new SafeHandler();
  /**
   * Added to OrderManager.purchaseCallbacks in onCreate and removed in onDestroy, so it receives
   * purchase results only while this activity exists.
   */
  private OrderListener orderListener = new OrderListener();
  public ComicDetail comicInfo = new ComicDetail();
  /**
   * Holds the object OrderManager.purchaseInfo refers to when the activity is built. orderChapter
   * passes it to requestPurchase, and OrderListener reads the result back from it.
   */
  private OrderInfo orderInfo = OrderManager.purchaseInfo;
  /**
   * Taken from the "needUpdate" intent extra. When true, needsUpdate answers true without checking
   * the cache.
   */
  private boolean needUpdate = false;
  /**
   * Set by updateRankIcons from comicInfo.viewCount and flipped by toggleOrder.
   */
  public boolean ascending = true;
  private final int stateAll = 0;
  private final int stateFirst = 1;
  private final int stateSecond = 2;
  private final int flagReadable = 4096;
  private final int flagWritable = 8192;
  private final int maxRetries = 3;
  /**
   * Registered in onCreate for the subscribe and send-comment actions, and unregistered in
   * onDestroy.
   */
  private BroadcastReceiver userReceiver = new DetailReceiver(this);

  protected void onCreate(Bundle paramBundle)
  {
      super.onCreate(paramBundle);
      // Feature id 1 is Window.FEATURE_NO_TITLE. Android requires window features to be requested
      // before setContentView adds content.
      requestWindowFeature(1);
      setContentView(R.layout.activity_detail);
      StatusBarUtil.applyBlackStatusBar(this);
      Log.d("detailtag", "create===" + toString());
      WindowManager localWindowManager = getWindowManager();
      // The display size is read once here and kept as floats.
      this.screenWidth = localWindowManager.getDefaultDisplay().getWidth();
      this.screenHeight = localWindowManager.getDefaultDisplay().getHeight();
      this.loadingPage = ((RelativeLayout)findViewById(R.id.loadingpage));
      this.loadingText = ((TextView)this.loadingPage.findViewById(R.id.loading_text));
      this.loadingImage = ((ImageView)this.loadingPage.findViewById(R.id.loading));
      this.loadingImage.setOnClickListener(new DetailRefreshClickListener(this));
      // The loading page is shown at once, because the detail data arrives later from cache or
      // network.
      LoadingViews.showLoading(this, this.loadingPage, this.loadingImage, this.loadingText, this.loadingAnimation);
      this.needUpdate = getIntent().getBooleanExtra("needUpdate", false);
      // These keys are static, so every new instance overwrites them; onResume sets them again for
      // this workId. loadCachedInfo and applyInfo use whichever workId was set last. Example:
      // workId 42 gives "worksinfo42".
      worksInfoKey = "worksinfo" + workId;
      worksFeatureKey = "worksfeature" + workId;
      // Reports action 2001 with the work id only when ApiConfig.maxRetry is 1. The same check
      // guards the other reportAction calls.
      if (ApiConfig.maxRetry == 1)
      {
          HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
          localHashMap.put("id", Integer.valueOf(workId));
          ApiRequests.reportAction(2001, localHashMap, null, null);
      }
      // The back buttons are wired here, before any detail data exists, so the page can be left
      // while it is still loading.
      bindViews();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.cf.xinmanhua.subscribe");
      intentFilter.addAction("com.cf.xinmanhua.sendcomment");
      // Priority 990 applies when these actions are sent as ordered broadcasts.
      intentFilter.setPriority(990);
      registerReceiver(this.userReceiver, intentFilter);
      OrderManager.purchaseCallbacks.add(this.orderListener);
  }

  public void onDestroy()
  {
    Log.d("detailtag", "destroy===" + toString());
    // Pairs with the registration in initUi, which creates downloadReceiver only when the chapter
    // list exists.
    MyApplication.localBroadcastManager.unregisterReceiver(this.downloadReceiver);
    unregisterReceiver(this.userReceiver);
    OrderManager.purchaseCallbacks.remove(this.orderListener);
    super.onDestroy();
    this.helper.removeCallbacks(null);
    this.delayedTasks.removeCallbacks(null);
  }

  /**
   * Re-reads the reading chapter and page from the database, which may have changed in the reader,
   * and updates the "last read" texts. If readingSection is 0 or unknown, the texts use chapter 1,
   * or stay empty when even that is missing. The list and animation updates need chapters to have
   * been built by initUi.
   */
  public void refreshReadingState()
  {
    this.readingSection = AppBootstrap.databaseHelper.getReadingChapter(this.workId);
    this.readingPage = AppBootstrap.databaseHelper.getCurrentPage(this.workId);
    // Example: readingSection 0 looks up chapter id 1. readingSection 5 looks up chapter 5.
    ComicDetail.ChapterInfo localChapterInfo = this.comicInfo.findChapterById(this.readingSection > 0 ? this.readingSection : 1);
    ((TextView)findViewById(R.id.read_history)).setText(getResources().getString(R.string.reader_history) + (localChapterInfo != null ? localChapterInfo.title : ""));
    ((TextView)findViewById(R.id.chapter_name)).setText(localChapterInfo != null ? localChapterInfo.url : "");
    // Returns here before initUi has built chapters, so nothing below touches the list yet.
    if (this.chapters == null)
      return;
    if (this.chapterAdapter != null)
    {
      // Download states are copied from the database into the existing DownloadItems before the
      // adapter redraws.
      applyDownloadStates();
      this.chapterAdapter.notifyDataSetChanged();
    }
    if (this.readingSection > 0)
    {
      ImageView localImageView = (ImageView)findViewById(R.id.startRead_bk);
      // The rotation starts only if none is attached yet, so returning to the page does not
      // restart it.
      if (localImageView.getAnimation() == null)
      {
          Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.detail_startread_rotate);
          localAnimation.setInterpolator(new LinearInterpolator());
          localImageView.setAnimation(localAnimation);
          localAnimation.start();
      }
    }
    updateRewardVisibility();
  }

  public void onResume()
  {
    super.onResume();
    worksInfoKey = "worksinfo" + workId;
    worksFeatureKey = "worksfeature" + workId;
    MobclickAgent.onResume(this);
    Resources localResources = getResources();
    Configuration localConfiguration = localResources.getConfiguration();
    // Caps the system font scale at 1.0 for this activity's resources. Example: a user setting of
    // 1.3 is rewritten to 1.0 and pushed back through updateConfiguration, so text here is never
    // enlarged.
    if (localConfiguration.fontScale > 1.0F)
    {
      localConfiguration.fontScale = 1.0F;
      localResources.updateConfiguration(localConfiguration, localResources.getDisplayMetrics());
    }
    Log.d("detail", "------ detail onResume -----");
    // This runs only when resuming after onPause, not on the first resume after onCreate.
    if (this.paused)
    {
      refreshReadingState();
      this.paused = false;
      // If the login state changed while away, the feature info is requested again, because read
      // permissions may differ.
      if (this.lastOrderState != AppHolder.getSession().getLoginState())
      {
          this.lastOrderState = AppHolder.getSession().getLoginState();
          refreshInfo();
      }
    }
    if (OrderManager.purchaseInfo.chapterId == 0)
      this.orderMode = MyApplication.launchCount;
    else
      this.orderMode = OrderManager.purchaseInfo.chapterId;
    // Refreshes when the chapter is VIP-only and the session page count is 0, or when
    // MyApplication.updateChecked was set elsewhere. The flag is cleared next, so one setting
    // causes one refresh.
    if (((FeatureTable.isVipOnly(OrderManager.purchaseInfo.comicId, this.orderMode)) && (AppHolder.getSession().getPageCount() == 0)) || (MyApplication.updateChecked))
      refreshInfo();
    MyApplication.updateChecked = false;
  }

  protected void onRestart()
  {
    super.onRestart();
    // After a VIP recharge redirect or a task reward, the pending purchase is resumed. Both static
    // flags are cleared so it is resumed only once.
    if ((RechargeActivity.vipRedirect) || (TaskWithH5Activity.isAwarding))
    {
      OrderManager.continuePendingPurchase();
      RechargeActivity.vipRedirect = false;
      TaskWithH5Activity.isAwarding = false;
    }
  }

  /**
   * Only message 1 does work, by starting loadDetail. Every message is reported as handled.
   */
  public boolean handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      loadDetail();
      break;
    }
    return true;
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Forwards every result to ShareHelper so a share flow started from the share dialog can
    // finish.
    ShareHelper.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  /**
   * Reads subscription and reading state from the database, then picks a source for the detail
   * data. Online and stale: schedule a retry after 2000 ms and fetch, first requesting the common
   * config if the base URL or main host is missing. Online and fresh: parse the cached JSON and
   * load the image at comicInfo.tags, or fetch when the cache is gone. Offline: use
   * showCachedOrLoading.
   */
  protected void loadDetail()
  {
    this.subscribed = AppBootstrap.databaseHelper.isSubscribed(this.workId);
    this.readingSection = AppBootstrap.databaseHelper.getReadingChapter(this.workId);
    this.readingPage = AppBootstrap.databaseHelper.getCurrentPage(this.workId);
    Log.d("devtrace0823", "readingsection=" + this.readingSection + ",readingpage=" + this.readingPage);
    if (NetworkUtils.isNetworkAvailable(this))
    {
      if (needsUpdate())
      {
          this.updating = false;
          this.delayedTasks.postDelayed(new DetailRetryRunnable(this), 2000L);
          Log.d("detail", "wid=" + this.workId);
          // Without a resolved base URL or main host the works requests cannot be addressed, so
          // the common config is requested first.
          if ((MyApplication.appConfig.resolvedBaseUrl == null) || (MyApplication.appConfig.resolvedBaseUrl.isEmpty()) || (MyApplication.appConfig.mainHost == null))
              ApiRequests.requestCommonConfig(new DetailInfoResponseListener(this), new DetailErrorListener(this));
          else
              loadRemote(this.workId);
      }
      else
      {
          JSONObject object = loadCachedInfo();
          if (object != null)
          {
              // The cached JSON is parsed into comicInfo here. The image listener is passed on to
              // load the image named by comicInfo.tags.
              ResponseParser.parseWorkDetail(this.comicInfo, object, false, null);
              AppBootstrap.imageLoader.loadImage(this.comicInfo.tags, new DetailBitmapLoadListener(this));
          }
          else
              loadRemote(this.workId);
      }
    }
    else
        showCachedOrLoading();
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    // The login state is recorded now, so onResume can detect a login or logout made on another
    // screen.
    this.paused = true;
    this.lastOrderState = AppHolder.getSession().getLoginState();
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Checks in order: the intent flag, the database flag, a missing cache, and finally whether the
   * database's last chapter title differs from the cached "lastctitle". Example: database "Ch 12"
   * and cache "Ch 11" give true. A null database title never forces an update.
   */
  protected boolean needsUpdate()
  {
      if (this.needUpdate)
          return true;
      if (AppBootstrap.databaseHelper.getNeedUpdate(this.workId))
          return true;
      JSONObject cachedJson = loadCachedInfo();
      if (cachedJson == null)
          return true;
      String lastctitle = "";
      try
      {
          // If the key is missing, lastctitle stays "", so any non-null database title other than
          // "" then counts as changed.
          lastctitle = cachedJson.getString("lastctitle");
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }
      String dbLastctitle = AppBootstrap.databaseHelper.getChapterTitle(this.workId);
      if ((dbLastctitle != null) && (!dbLastctitle.equals(lastctitle)))
      {
          Log.d("devtrace0224", "-----------update-----------");
          Log.d("devtrace0224", "chaptertitle db=" + dbLastctitle + ",info=" + lastctitle);
          return true;
      }
      return false;
  }

  protected JSONObject loadCachedInfo()
  {
    // Reads through the static key, so the result depends on the workId that set worksInfoKey
    // last.
    JSONObject object = ResponseParser.loadCachedJson(worksInfoKey);
    return object;
  }

  /**
   * Offline path. Cached data builds the full page and hides the loading page. Without a cache,
   * the loading page switches to its error state.
   */
  protected void showCachedOrLoading()
  {
    JSONObject localJSONObject = loadCachedInfo();
    if (localJSONObject != null)
    {
        applyInfo(localJSONObject);
        initUi();
        this.loadingPage.setVisibility(View.GONE);
    }
    else
        LoadingViews.showErrorState(this, this.loadingPage, this.loadingImage, this.loadingText);
  }

  protected void startOrderCheck(int chapterId, String paramString)
  {
      // Permission status 2 is refused when free reading is not allowed for the group, and status
      // 1 when limited-free reading is not. Each shows a short text saying reading is forbidden.
      if (!ComicGroup.isFreeReadAllowed() && 2 == this.comicInfo.permission.status)
      {
          DialogHelper.showPlainText(this, "免费禁止阅读", 2000);
      }
      else if (!ComicGroup.isLimitedFreeAllowed() && 1 == this.comicInfo.permission.status)
      {
          DialogHelper.showPlainText(this, "限免禁止阅读", 2000);
      }
      else
      {
          // 1: login required, 3: sharing required, otherwise purchase
          int requirement = this.comicInfo.permission.getChapterHeight(chapterId);
          if (requirement == 1)
          {
              // The login screen gets the work id under "wid".
              Intent intent = new Intent(this, UserLoginActivity.class);
              intent.putExtra("wid", this.workId);
              startActivity(intent);
          }
          else if (requirement == 3)
          {
              DialogHelper.showRoundText(this, getString(R.string.order_Shareneeded));
          }
          else
          {
              // Any other requirement goes to purchase with type 1. The chapter title from
              // chapterTitleById is passed along.
              orderChapter(1, this.workId, chapterId, paramString, null);
          }
      }
  }

  protected void orderChapter(int paramInt1, int paramInt2, int paramInt3, String paramString1, String paramString2)
  {
    // Passes the shared orderInfo, which OrderManager fills and OrderListener.onPurchaseFinished
    // reads after the purchase.
    OrderManager.requestPurchase(this, paramInt1, paramInt2, paramInt3, paramString1, this.orderInfo);
  }

  /**
   * Sends the works-info and works-feature requests together. Their listeners run independently,
   * in whatever order the responses arrive.
   */
  protected void loadRemote(int workId)
  {
      this.loadingCount = 0;
      ApiRequests.requestWorksInfo(workId, new DetailInfoSuccessListener(this), new FeatureErrorListener(this));
      ApiRequests.requestWorksFeature(workId, new FeatureInfoSuccessListener(this), new DetailErrorListener2(this));
  }

  final void loadChapterInfo()
  {
      // Requests the works feature again, this time with the DetailInfoListener and
      // DetailNetErrorListener pair.
      ApiRequests.requestWorksFeature(this.workId, new DetailInfoListener(this), new DetailNetErrorListener(this));
  }

  private void refreshInfo()
  {
      // Refetches the works feature with no error listener, so a failed refresh leaves the current
      // permissions in place.
      ApiRequests.requestWorksFeature(this.workId, new DetailRefreshListener(this), null);
  }

  private void loadRankInfo()
  {
      // Requests the chapter list with offset 0; its results are handled by the preview listeners.
      ApiRequests.requestChapterList(this.workId, 0, new DetailPreviewListener(this), new DetailPreviewErrorListener(this));
  }

  final void loadPreviewCache()
  {
      // The preview cache key is the work id appended to "getpreview". Example: work 42 reads
      // "getpreview42". The parsed entries go into previews before the preview tab is configured.
      JSONObject object = ResponseParser.loadCachedJson("getpreview" + this.workId);
      ResponseParser.parseChapterPreviews(this.previews, object, false, null);
      setupPreviewTab();
  }

  protected void applyInfo(JSONObject info)
  {
      // The detail JSON always goes into comicInfo. Permissions are updated only if a feature JSON
      // is cached; otherwise comicInfo.permission keeps its earlier values.
      ResponseParser.parseWorkDetail(this.comicInfo, info, false, null);
      JSONObject featureInfo = ResponseParser.loadCachedJson(worksFeatureKey);
      if (featureInfo != null)
          ResponseParser.parseReadPermission(this.comicInfo.permission, featureInfo, false, null);
  }

  protected void saveChaptersToDb()
  {
      // The comic is put on the shelf first, if it is not there already, before its chapters are
      // saved.
      saveToShelf();
      List<DownloadInfo> list = new ArrayList();
      // Each ChapterInfo becomes one DownloadInfo. The work id goes into downloadedPages, the
      // chapter id into progress, the page count into retries, the comic's chapterCount into
      // totalPages and the hash into path.
      for (int i = 0; i < this.comicInfo.chapters.length; i++)
      {
          ComicDetail.ChapterInfo chapterInfo = this.comicInfo.chapters[i];
          DownloadInfo downloadInfo = new DownloadInfo();
          downloadInfo.downloadedPages = this.workId;
          downloadInfo.progress = chapterInfo.id;
          downloadInfo.title = chapterInfo.title;
          downloadInfo.url = chapterInfo.url;
          downloadInfo.retries = chapterInfo.pageCount;
          downloadInfo.totalPages = this.comicInfo.chapterCount;
          downloadInfo.path = chapterInfo.hash;
          list.add(downloadInfo);
      }
      AppBootstrap.databaseHelper.saveSections(list, this.comicInfo.tags);
  }

  /**
   * Answers true as soon as one chapter is complete, in state UNDO or FAILED, and paid, and stops
   * there. A null or empty chapter list gives false. setupBatchButton uses the answer to show or
   * hide batch download.
   */
  public boolean hasDownloadableChapters()
  {
    boolean result = false;
    if (this.chapters != null)
      for (int i = 0; i < this.chapters.size(); i++)
      {
          DownloadItem chapter = (DownloadItem)this.chapters.get(i);
          if (chapter.isComplete())
          {
              if ((chapter.getState() == TaskState.UNDO) || (chapter.getState() == TaskState.FAILED))
              {
                  if (this.comicInfo.permission.isChapterPaid(chapter.chapterId))
                  {
                      result = true;
                      break;
                  }
              }
          }
      }
    return result;
  }

  protected void applyDownloadStates()
  {
      // Each database row is keyed by chapter id and is matched to the DownloadItem with the same
      // chapterId. Rows without a match are ignored. chapters must already be built, so call this
      // only after buildChapterList.
      for (Map.Entry<Integer, ContentValues> contentValuesEntry : AppBootstrap.databaseHelper.loadSectionProgress(this.workId).entrySet())
      {
          int cid = ((Integer) contentValuesEntry.getKey()).intValue();
          ContentValues values = (ContentValues) contentValuesEntry.getValue();
          for (int i = 0; i < this.chapters.size(); i++)
          {
              DownloadItem chapterItem = (DownloadItem) this.chapters.get(i);
              if (cid == chapterItem.chapterId)
              {
                  // The stored "downloadstate" is used as an ordinal into TaskState.values(), so
                  // it must lie within that enum's range.
                  TaskState taskState = TaskState.values()[values.getAsInteger("downloadstate").intValue()];
                  // Progress comes from the "readstate" column and the batch value from the
                  // "progress" column.
                  chapterItem.setProgress(values.getAsInteger("readstate").intValue());
                  chapterItem.setState(taskState);
                  chapterItem.setBatch(values.getAsInteger("progress").intValue());
                  break;
              }
          }
      }
  }

  /**
   * Looks up the row for this work and chapter in nc_section_state. It returns true only when that
   * row's downloadstate is 5. With no row the answer is false. The cursor is closed on both paths.
   */
  public static boolean isChapterDownloaded(int workId, int chapterId)
  {
    boolean flag = false;
    SQLiteDatabase db = AppBootstrap.databaseHelper.getReadableDatabase();
    Cursor cursor = db.query("nc_section_state", new String[]
            { "downloadstate" }, "mid=? and cid=?", new String[]
            { String.valueOf(workId), String.valueOf(chapterId) }, null, null, null);
    if ((cursor.moveToFirst()) && (cursor.getInt(cursor.getColumnIndex("downloadstate")) == 5))
    {
        cursor.close();
        flag = true;
    }
    else
        cursor.close();
    return flag;
  }

  public void onClick(View view)
  {
      // Either back button finishes with a result. Every other id is handled in the branches
      // below.
      if ((view.getId() != R.id.back) && (view.getId() != R.id.btn_back))
      {
          if (view.getId() == R.id.startRead)
          {
              // readingSection may be 0 here; startChapter turns that into chapter 1.
              startChapter(this.readingSection);
          }
          else if (view.getId() == R.id.btn_share)
          {
              // The share dialog gets the comic's name, description, id, the image at tags and the
              // translator field.
              DialogHelper.showShareDialog(this, this.comicInfo.name, this.comicInfo.description, this.comicInfo.id, 0, 0, null, this.comicInfo.tags, this.comicInfo.translator);
          }
          else if (view.getId() == R.id.subcribe)
          {
              // The flag flips first. updateLastRead runs for both subscribe and unsubscribe.
              this.subscribed = (!this.subscribed);
              AppBootstrap.databaseHelper.updateLastRead(this.comicInfo.id, this.comicInfo.sortIndex, this.comicInfo.previewUrl);
              if (this.subscribed)
              {
                  Favorite favorite = new Favorite();
                  favorite.comicId = this.comicInfo.id;
                  favorite.title = this.comicInfo.name;
                  favorite.author = this.comicInfo.tags;
                  favorite.cover = this.comicInfo.shareUrl;
                  // Stores the current time in whole seconds. Example: 1234567890123 ms becomes
                  // 1234567890.
                  favorite.chapterCount = (int) (System.currentTimeMillis() / 1000L);
                  favorite.unread = this.comicInfo.sortIndex;
                  favorite.lastChapter = this.comicInfo.previewUrl;
                  favorite.lastRead = this.comicInfo.status;
                  AppHolder.getSession().addHistory(favorite);
                  if (ApiConfig.maxRetry == 1)
                  {
                      HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
                      localHashMap.put("id", Integer.valueOf(this.comicInfo.id));
                      ApiRequests.reportAction(2002, localHashMap, null, null);
                  }
              }
              else
              {
                  AppHolder.getSession().removeHistory(this.comicInfo.id);
                  if (ApiConfig.maxRetry == 1)
                  {
                      HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
                      localHashMap.put("id", Integer.valueOf(this.comicInfo.id));
                      ApiRequests.reportAction(2003, localHashMap, null, null);
                  }
              }
              // The icon and toast follow the new state. Subscribed shows btn_take and "已订阅"
              // ("subscribed"); unsubscribed shows btn_signedup and "已退订" ("unsubscribed").
              if (this.subscribed)
              {
                  this.subscribeButton.setImageResource(R.drawable.btn_take);
                  CustomToast.getInstance(this, "已订阅", 0).show(true, R.drawable.toast_icon);
              }
              else
              {
                  this.subscribeButton.setImageResource(R.drawable.btn_signedup);
                  CustomToast.getInstance(this, "已退订", 0).show(true, R.drawable.toast_icon);
              }
          }
          else if (view.getId() == R.id.preview)
          {
              // The list is switched only once detailUi has its viewPager. setupPreviewTab
              // attaches this click only when previews exist, and it creates previewAdapter at the
              // same point. Preview rows are drawn without dividers on page 1, panel 3.
              if (this.detailUi.viewPager != null)
              {
                  ((ListView)this.detailUi.getSectionListView()).setAdapter(this.previewAdapter);
                  ((ListView)this.detailUi.getSectionListView()).setDivider(null);
                  ((ListView)this.detailUi.getSectionListView()).setDividerHeight(0);
                  this.detailUi.viewPager.setCurrentItem(1);
                  this.detailUi.showTabPanel(3);
                  if (ApiConfig.maxRetry == 1)
                  {
                      HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
                      localHashMap.put("id", Integer.valueOf(this.workId));
                      ApiRequests.reportAction(2010, localHashMap, null, null);
                  }
              }
          }
          else if (view.getId() == R.id.list)
          {
              // Restores the chapter adapter with a 1-pixel gray divider and shows panel 1,
              // undoing the preview tab's changes.
              if (this.detailUi.viewPager != null)
              {
                  ((ListView)this.detailUi.getSectionListView()).setAdapter(this.chapterAdapter);
                  ((ListView)this.detailUi.getSectionListView()).setDivider(getResources().getDrawable(R.color.xmh_shallowgray));
                  ((ListView)this.detailUi.getSectionListView()).setDividerHeight(1);
                  this.detailUi.viewPager.setCurrentItem(1);
                  this.detailUi.showTabPanel(1);
              }
          }
          else if (view.getId() == R.id.btn_batch_download)
          {
              // Offline, only a tip is shown. Online, when ApiConfig.pageMode is 0 and keepOn is
              // off, a dialog first warns about downloading without Wi-Fi and mobile data use.
              // Otherwise the batch flow starts directly.
              if (!NetworkUtils.isNetworkAvailable(this))
              {
                  DialogHelper.showTip(this, "没有网络，无法下载");
              }
              else if ((this.chapters != null) && (this.chapterAdapter != null))
              {
                  if ((ApiConfig.pageMode == 0) && (!Display.ScreenConfig.keepOn))
                      DialogHelper.showContinueDialog(this, new DetailEmptyClickListener(this), new DetailLoadClickListener(this), "非wifi环境下下载\t，注意流量");
                  else
                      startBatchDownload();
              }
          }
      }
      else
          finishWithResult();
  }

  protected void startBatchDownload()
  {
      // Every batch download passes through this dialog; DownloadAllClickListener acts on the
      // user's choice.
      DialogHelper.showUserSelect(this, new DownloadAllClickListener(this), "批量无重复下载启动");
  }

  /**
   * Returns the chapter ids in stored order when viewCount is 1 and reversed otherwise. Example:
   * ids [1,2,3] with viewCount 0 give [3,2,1]. An empty chapter array gives an empty result.
   */
  public int[] chapterIndexList()
  {
      int[] iArr = new int[this.comicInfo.chapters.length];
      if (1 == this.comicInfo.viewCount)
      {
          for (int i = 0; i < this.comicInfo.chapters.length; i++)
              iArr[i] = this.comicInfo.chapters[i].id;
          return iArr;
      }
      int length = this.comicInfo.chapters.length - 1;
      int i = 0;
      while (i < this.comicInfo.chapters.length)
      {
          iArr[i] = this.comicInfo.chapters[length].id;
          i++;
          length--;
      }
      return iArr;
  }

  protected void openReader(int paramInt)
  {
    ComicDetail.ChapterInfo localChapterInfo = null;
    // If no chapter has the requested id, the loop falls back to the last chapter in the array.
    // Example: ids [1,2,3] and request 9 open chapter 3. An empty array opens nothing.
    for (int i = 0; i < this.comicInfo.chapters.length; i++)
      if (paramInt == this.comicInfo.chapters[i].id)
      {
        localChapterInfo = this.comicInfo.chapters[i];
        break;
      }
      else if (i == -1 + this.comicInfo.chapters.length)
        localChapterInfo = this.comicInfo.chapters[(-1 + this.comicInfo.chapters.length)];
    if (localChapterInfo != null)
    {
      Intent localIntent = new Intent(this, PreloadActivity.class);
      Bundle localBundle = new Bundle();
      localBundle.putInt("wid", this.workId);
      localBundle.putInt("cid", localChapterInfo.id);
      localBundle.putString("title", localChapterInfo.title);
      localBundle.putInt("pages", localChapterInfo.pageCount);
      localBundle.putInt("chapters", this.comicInfo.sortIndex);
      // readingPage is sent whatever chapter is opened. openChapterAt sends it only for the
      // matching chapter.
      localBundle.putInt("curpage", this.readingPage);
      localBundle.putInt("readmode", this.comicInfo.chapterCount);
      localBundle.putInt("pagemode", this.comicInfo.pageCount);
      localBundle.putString("comic_name", this.comicInfo.name);
      // chapter_url always comes from the first chapter in the array, while intro carries the
      // opened chapter's url.
      localBundle.putString("chapter_url", this.comicInfo.chapters[0].url);
      localBundle.putString("intro", localChapterInfo.url);
      localBundle.putIntArray("cidxlist", chapterIndexList());
      localBundle.putString("comic_intro", this.comicInfo.description);
      localBundle.putString("comic_logodetail", this.comicInfo.tags);
      localBundle.putString("comic_wshareurl", this.comicInfo.translator);
      localBundle.putInt("comic_dsaccess", this.comicInfo.serial);
      localBundle.putInt("isfinish", this.comicInfo.status);
      localIntent.putExtra("comic_info", localBundle);
      startActivity(localIntent);
      // The opened chapter is saved as the reading chapter after the reader has been started.
      AppBootstrap.databaseHelper.saveReadingChapter(this.workId, localChapterInfo.id);
    }
  }

  /**
   * Chapter 0 means nothing read yet and becomes chapter 1. An unpaid chapter goes to
   * startOrderCheck. A paid chapter that is not downloaded asks for confirmation when pageMode is
   * 0 and fullScreen is off. Any other paid chapter opens the reader at once.
   */
  protected void startChapter(int paramInt)
  {
      if (paramInt == 0)
          paramInt = 1;
      if (!this.comicInfo.permission.isChapterPaid(paramInt))
      {
          startOrderCheck(paramInt, chapterTitleById(paramInt));
      }
      else
      {
          boolean isDownloaded = isChapterDownloaded(this.workId, paramInt);
          if ((ApiConfig.pageMode == 0) && (!Display.ScreenConfig.fullScreen) && (!isDownloaded))
              DialogHelper.showContinueDialog(this, new DetailNoopClickListener(this), new DetailOptionClickListener(this, this, paramInt), null);
          else
              openReader(paramInt);
      }
  }

  /**
   * Returns getImageUrl of the DownloadItem whose chapterId matches, or "" when none does.
   * chapters must be non-null.
   */
  private String chapterTitleById(int chapterId)
  {
      String title = "";
      for (int i = 0; i < this.chapters.size(); i++)
      {
          DownloadItem chapter = (DownloadItem) this.chapters.get(i);
          if (chapter.chapterId == chapterId)
          {
              title = chapter.getImageUrl();
              break;
          }
      }
      return title;
  }

  protected void setupDescription()
  {
    // Shows coverUrl as the description, clipped at first to two lines. Example: a line height of
    // 40 px sets the height to 80 px.
    if (this.comicInfo.coverUrl != null)
    {
      RelativeLayout localRelativeLayout = (RelativeLayout)this.detailUi.getIntroView().findViewById(R.id.description_layout);
      ImageView localImageView = (ImageView)this.detailUi.getIntroView().findViewById(R.id.content_expand);
      TextView localTextView = (TextView)this.detailUi.getIntroView().findViewById(R.id.content);
      localTextView.setText(this.comicInfo.coverUrl);
      localTextView.setHeight(2 * localTextView.getLineHeight());
      // The runnable is queued on the UI thread so it runs after this setup, once the text view
      // has been laid out.
      localTextView.post(new ExpandTextRunnable(this, localImageView, localTextView));
      localRelativeLayout.setOnClickListener(new ExpandClickListener(this, localTextView, localImageView));
    }
  }

  /**
   * Each helper reads comicInfo and detailUi, so this must run after both exist.
   */
  protected void setupInfoViews()
  {
    setupAuthor();
    setupDate();
    setupCategory();
    setupComicName();
    setupShareButton();
  }

  private void setupShareButton()
  {
    findViewById(R.id.btn_share).setOnClickListener(this);
  }

  private void setupComicName()
  {
    ((TextView)findViewById(R.id.comic_name)).setText(this.comicInfo.name);
  }

  private void setupCategory()
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)this.detailUi.getIntroView().findViewById(R.id.category_layout);
    ImageView localImageView = (ImageView)this.detailUi.getIntroView().findViewById(R.id.icon_category);
    TextView localTextView = (TextView)this.detailUi.getIntroView().findViewById(R.id.category);
    // The category view shows updateDate. Its left margin depends on whether the date view, which
    // shows category text, is visible.
    if ((this.comicInfo.updateDate != null) && (this.comicInfo.updateDate.length() != 0))
    {
        localTextView.setText(this.comicInfo.updateDate);
        localTextView.setVisibility(View.VISIBLE);
        localImageView.setVisibility(View.VISIBLE);
        // When category is also shown, the layout takes the "origin" left margin; otherwise it
        // uses intro_categorylayout_left.
        if ((this.comicInfo.category != null) && (this.comicInfo.category.length() != 0))
        {
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
            localLayoutParams.leftMargin = (int)getResources().getDimension(R.dimen.intro_categorylayout_left_origin);
            localRelativeLayout.setLayoutParams(localLayoutParams);
        }
        else
        {
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
            localLayoutParams.leftMargin = (int)getResources().getDimension(R.dimen.intro_categorylayout_left);
            localRelativeLayout.setLayoutParams(localLayoutParams);
        }
    }
    else
    {
        localTextView.setVisibility(View.GONE);
        localImageView.setVisibility(View.GONE);
    }
  }

  private void setupDate()
  {
    // Shows comicInfo.category in the date view. The icon and text are hidden together when it is
    // null or empty.
    ImageView localImageView = (ImageView)this.detailUi.getIntroView().findViewById(R.id.icon_date);
    TextView localTextView = (TextView)this.detailUi.getIntroView().findViewById(R.id.date);
    if ((this.comicInfo.category != null) && (this.comicInfo.category.length() != 0))
    {
      localTextView.setText(this.comicInfo.category);
      localTextView.setVisibility(View.VISIBLE);
      localImageView.setVisibility(View.VISIBLE);
    }
    else
    {
        localTextView.setVisibility(View.GONE);
        localImageView.setVisibility(View.GONE);
    }
  }

  private void setupAuthor()
  {
    // Author icon and text are shown only for a non-empty author and hidden together otherwise.
    ImageView localImageView = (ImageView)this.detailUi.getIntroView().findViewById(R.id.icon_author);
    TextView localTextView = (TextView)this.detailUi.getIntroView().findViewById(R.id.author);
    if ((this.comicInfo.author != null) && (this.comicInfo.author.length() != 0))
    {
      localTextView.setText(this.comicInfo.author);
      localTextView.setVisibility(View.VISIBLE);
      localImageView.setVisibility(View.VISIBLE);
    }
    else
    {
        localTextView.setVisibility(View.GONE);
        localImageView.setVisibility(View.GONE);
    }
  }

  protected void setupLogo()
  {
    this.logoLayout = ((RelativeLayout)findViewById(R.id.comic_logo));
    this.logoView = ((ImageView)this.logoLayout.findViewById(R.id.logo));
    // With a null tags value no image load starts and logoView stays as laid out.
    if (this.comicInfo.tags != null)
      AppBootstrap.imageLoader.displayImage(this.comicInfo.tags, this.logoView, AppBootstrap.cachedThumbOptions, new DetailCoverLoadListener(this));
  }

  protected void buildChapterList()
  {
    // Starts from a new list each time, so earlier DownloadItems and their states are dropped.
    // applyDownloadStates has to be called again afterwards.
    this.chapters = null;
    this.chapters = new ArrayList();
    if (this.comicInfo.chapters != null)
    {
      for (int i = 0; i < this.comicInfo.chapters.length; i++)
      {
        ComicDetail.ChapterInfo localChapterInfo = this.comicInfo.chapters[i];
        // Null entries in comicInfo.chapters are skipped. If comicInfo.chapters itself is null,
        // chapters ends up empty, not null.
        if (null != localChapterInfo)
        {
            // Each item starts in state UNDO with 0 progress. Stored states are applied later.
            DownloadItem localDownloadItem = new DownloadItem(0, TaskState.UNDO, localChapterInfo.title, localChapterInfo.url, localChapterInfo.pageCount, 0, localChapterInfo.date, localChapterInfo.index);
            localDownloadItem.comicId = this.comicInfo.id;
            localDownloadItem.chapterId = localChapterInfo.id;
            this.chapters.add(localDownloadItem);
        }
      }
      // An existing adapter has its contents replaced, so it never keeps items from the previous
      // build.
      if (this.chapterAdapter != null)
      {
          this.chapterAdapter.clear();
          this.chapterAdapter.appendChapters(this.chapters);
          this.chapterAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * index counts positions in chapters, which follow the current sort order. The page is resumed
   * only when this is the chapter being read; otherwise the reader starts at page 0.
   */
  protected void openChapterAt(int index)
  {
      DownloadItem chapterItem = (DownloadItem) this.chapters.get(index);
      Intent intent = new Intent(this, PreloadActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("wid", this.workId);
      bundle.putInt("cid", chapterItem.chapterId);
      bundle.putString("title", chapterItem.getImageUrl());
      bundle.putInt("pages", chapterItem.getSize());
      bundle.putInt("chapters", this.comicInfo.sortIndex);
      if (this.readingSection == chapterItem.chapterId)
          bundle.putInt("curpage", this.readingPage);
      else
          bundle.putInt("curpage", 0);
      bundle.putInt("readmode", this.comicInfo.chapterCount);
      bundle.putInt("pagemode", this.comicInfo.pageCount);
      bundle.putString("comic_name", this.comicInfo.name);
      bundle.putString("comic_intro", this.comicInfo.description);
      bundle.putString("comic_logodetail", this.comicInfo.tags);
      bundle.putString("comic_wshareurl", this.comicInfo.translator);
      bundle.putInt("comic_dsaccess", this.comicInfo.serial);
      bundle.putInt("isfinish", this.comicInfo.status);
      bundle.putString("chapter_url", this.comicInfo.chapters[0].url);
      // intro comes from the item's local path, while openReader sends the chapter's url there.
      bundle.putString("intro", chapterItem.getLocalPath());
      bundle.putIntArray("cidxlist", chapterIndexList());
      intent.putExtra("comic_info", bundle);
      startActivity(intent);
      AppBootstrap.databaseHelper.saveReadingChapter(this.workId, chapterItem.chapterId);
  }

  protected void bindViews()
  {
      // Only the title bar, back buttons and shade are bound here; everything else waits for
      // initUi.
      this.titleBar = ((RelativeLayout)findViewById(R.id.title_bar));
      findViewById(R.id.back).setOnClickListener(this);
      findViewById(R.id.btn_back).setOnClickListener(this);
      this.transparencyShade = findViewById(R.id.transparency_shade);
  }

  /**
   * Order matters. detailUi must exist before updatePreviewVisibility. Chapters are built and
   * their states applied before setupBatchButton checks them and before the adapter is created.
   * The scroll view is found before resetScroll. setupCourseIcon runs last because it reads the
   * batch button's visibility.
   */
  protected void initUi()
  {
      this.detailUi = new DetailUI(this);
      updatePreviewVisibility();
      this.detailUi.setup();
      ComicDetail.ChapterInfo chapterInfo = this.comicInfo.findChapterById(this.readingSection);
      // A reading chapter that no longer exists resets reading state. Example: readingSection 17
      // when the comic has chapters 1 to 10 sets both section and page to 0.
      if (chapterInfo == null)
      {
          this.readingPage = 0;
          this.readingSection = 0;
      }
      rebuildAndReload();
      setupLogo();
      setupInfoViews();
      setupDescription();
      updateRewardVisibility();
      this.detailUi.refreshComments();
      setupStartRead(chapterInfo);
      onContentReady();
      this.tabLayout = ((LinearLayout)findViewById(R.id.tabview_layout));
      this.tabLayoutHover = ((LinearLayout)findViewById(R.id.tabview_layout_hovor));
      this.scrollView = ((ObservableScrollView)findViewById(R.id.scroll));
      this.scrollView.setOnCustomScrollChanged(new DetailScrollListener(this));
      this.scrollView.setOnCustomTouchEvent(new ScrollTouchListener(this));
      resetScroll();
      updateRankIcons();
      setupSubscribeButton();
      setupBatchButton();
      if (this.chapters != null)
      {
          this.chapterAdapter = new ChapterListAdapter(this, this.chapters, R.layout.detail_list_item, this.comicInfo, this.downloadManager);
          // The receiver is an inner object of the adapter, registered with the local broadcast
          // manager. onDestroy unregisters it.
          this.downloadReceiver = this.chapterAdapter.new DownloadEventReceiver();
          MyApplication.localBroadcastManager.registerReceiver(this.downloadReceiver, DownloaderBroadcastReceiver.createIntentFilter());
          ((ListView)this.detailUi.getSectionListView()).setAdapter(this.chapterAdapter);
          ((ListView)this.detailUi.getSectionListView()).setOnItemClickListener(new EpisodeItemClickListener(this));
      }
      setupListTab();
      this.scrollView.setVisibility(View.VISIBLE);
      this.titleBar.setVisibility(View.VISIBLE);
      findViewById(R.id.detail_bottom_layout).setVisibility(View.VISIBLE);
      // ConsumeTouchListener handles touches on scroll_logo.
      findViewById(R.id.scroll_logo).setOnTouchListener(new ConsumeTouchListener(this));
      this.detailUi.loadRecommend();
      // The request through loadRankInfo delivers its results to the preview listeners.
      loadRankInfo();
      setupCourseIcon();
  }

  private void setupCourseIcon()
  {
      // Hint flags live in the "commoncfg" preferences, opened in private mode (0).
      SharedPreferences localSharedPreferences = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0);
      ImageView localImageView = (ImageView)findViewById(R.id.course);
      if (findViewById(R.id.btn_batch_download).getVisibility() == View.VISIBLE)
      {
          // While the batch button is visible and "downloadcourse" has not been turned off (it
          // defaults to true), the download hint is shown. Otherwise the preview hint is tried.
          if (localSharedPreferences.getBoolean("downloadcourse", true))
          {
              localImageView.setImageResource(R.drawable.course_doawload);
              localImageView.setVisibility(View.VISIBLE);
              localImageView.setOnClickListener(new DownloadCourseHintClickListener(this, localSharedPreferences, localImageView));
          }
          else
          {
              setupCourse(localSharedPreferences, localImageView);
          }
      }
      else
      {
          setupCourse(localSharedPreferences, localImageView);
      }
  }

  void setupCourse(SharedPreferences localSharedPreferences, ImageView localImageView)
  {
    // The preview hint applies only to comics with flags 1; for all others the hint image is
    // hidden.
    if (this.comicInfo.flags == 1)
      setupPreviewCourse(localSharedPreferences, localImageView);
    else
      localImageView.setVisibility(View.GONE);
  }

  private void setupPreviewCourse(SharedPreferences localSharedPreferences, ImageView localImageView)
  {
    // "previewcourse" defaults to true, so the preview hint is shown until the click listener
    // deals with it.
    if (localSharedPreferences.getBoolean("previewcourse", true))
    {
      localImageView.setImageResource(R.drawable.course_preview);
      localImageView.setVisibility(View.VISIBLE);
      localImageView.setOnClickListener(new PreviewCourseClickListener(this, localImageView, localSharedPreferences));
    }
    else
      localImageView.setVisibility(View.GONE);
  }

  protected void setupBatchButton()
  {
      View batchButton = findViewById(R.id.btn_batch_download);
      batchButton.setOnClickListener(this);
      // The button is shown and clickable only when hasDownloadableChapters finds a paid chapter
      // that can still be downloaded.
      if (hasDownloadableChapters())
      {
          batchButton.setVisibility(View.VISIBLE);
          batchButton.setClickable(true);
      }
      else
      {
          batchButton.setVisibility(View.GONE);
          batchButton.setClickable(false);
      }
  }

  private void setupSubscribeButton()
  {
      this.subscribeButton = ((ImageView)findViewById(R.id.subcribe));
      this.subscribeButton.setOnClickListener(this);
      // Uses the same icons as the subscribe click: btn_take when subscribed, btn_signedup when
      // not.
      if (this.subscribed)
          this.subscribeButton.setImageResource(R.drawable.btn_take);
      else
          this.subscribeButton.setImageResource(R.drawable.btn_signedup);
  }

  final void setupPreviewTab()
  {
      View previewButton = findViewById(R.id.preview);
      // With no chapters or no previews, the tab is made unclickable and drawn at half opacity.
      if ((this.chapters == null) || (this.previews == null) || (this.previews.isEmpty()))
      {
          previewButton.setClickable(false);
          previewButton.setAlpha(0.5F);
      }
      else
      {
          previewButton.setClickable(true);
          previewButton.setOnClickListener(this);
          previewButton.setAlpha(1.0F);
          // The preview adapter shares the chapters list, so toggleOrder's reversal shows up in
          // both tabs.
          this.previewAdapter = new PreviewAdapter(this, this.chapters, R.layout.detail_list_preview_item, this.comicInfo, this.previews);
      }
  }

  private void setupListTab()
  {
    findViewById(R.id.list).setOnClickListener(this);
  }

  private void updateRankIcons()
  {
    // viewCount 0 means ascending. Both the normal and hover tab icons then use btn_rank_b, and
    // otherwise both use btn_rank_a.
    this.ascending = (this.comicInfo.viewCount == 0);
    ImageView localImageView1 = (ImageView)findViewById(R.id.tabview_layout).findViewById(R.id.btn_rank);
    ImageView localImageView2 = (ImageView)findViewById(R.id.tabview_layout_hovor).findViewById(R.id.btn_rank);
    localImageView1.setImageResource(this.ascending ? R.drawable.btn_rank_b : R.drawable.btn_rank_a);
    localImageView2.setImageResource((this.ascending ^ true) ? R.drawable.btn_rank_a : R.drawable.btn_rank_b);
  }

  public boolean toggleOrder()
  {
    // Reverses chapters in place, so list positions and openChapterAt indexes follow the new
    // order. chapterAdapter must already exist. The new order is returned.
    this.ascending = (this.ascending ^ true);
    Collections.reverse(this.chapters);
    this.chapterAdapter.notifyDataSetChanged();
    if (this.previewAdapter != null)
      this.previewAdapter.notifyDataSetChanged();
    return this.ascending;
  }

  private void setupStartRead(ComicDetail.ChapterInfo chapterInfo)
  {
    // Without a valid reading chapter, chapter 1 is shown, or empty texts when it is missing too.
    if (chapterInfo == null)
      chapterInfo = this.comicInfo.findChapterById(1);
    ImageView localImageView1 = (ImageView)findViewById(R.id.startRead);
    ImageView localImageView2 = (ImageView)findViewById(R.id.startRead_bk);
    ((TextView)findViewById(R.id.read_history)).setText(getResources().getString(R.string.reader_history) + (chapterInfo != null ? chapterInfo.title : ""));
    ((TextView)findViewById(R.id.chapter_name)).setText(chapterInfo != null ? chapterInfo.url : "");
    localImageView1.setOnClickListener(this);
    // The background behind the start button comes from the summary URL when one is present, and
    // detail_bg_play otherwise.
    if ((this.comicInfo.summary != null) && (!this.comicInfo.summary.isEmpty()))
      AppBootstrap.imageLoader.loadImage(this.comicInfo.summary, new DetailBgImageListener(this, localImageView2));
    else
        localImageView2.setImageResource(R.drawable.detail_bg_play);
    // The rotation runs only when there is a chapter to resume.
    if (this.readingSection > 0)
    {
        Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.detail_startread_rotate);
        localAnimation.setInterpolator(new LinearInterpolator());
        localImageView2.setAnimation(localAnimation);
        localAnimation.start();
    }
  }

  private void updateRewardVisibility()
  {
      // isRewardEnabled needs both a non-zero ApiConfig.pageSize and a positive serial. Otherwise
      // the reward view is hidden.
      if (isRewardEnabled())
          this.detailUi.setupReward(0);
      else
          findViewById(R.id.reward).setVisibility(View.GONE);
  }

  private void updatePreviewVisibility()
  {
      // Comics with flags 0 lose the preview button and detailUi is told false; any other flags
      // value tells it true.
      if (this.comicInfo.flags == 0)
      {
          findViewById(R.id.preview).setVisibility(View.GONE);
          this.detailUi.setSubscribed(false);
      }
      else
        this.detailUi.setSubscribed(true);
  }

  private void rebuildAndReload()
  {
      // applyDownloadStates walks chapters, so it must follow buildChapterList.
      buildChapterList();
      applyDownloadStates();
  }

  private void resetScroll()
  {
      if (this.scrollView != null)
      {
          Log.d("scroll", "disab");
          // Scrolls to the top. 131072 is ViewGroup.FOCUS_BEFORE_DESCENDANTS, so the scroll view
          // takes focus before its children, and it is made focusable so it can hold that focus.
          this.scrollView.scrollTo(0, 0);
          this.scrollView.setDescendantFocusability(131072);
          this.scrollView.setFocusable(true);
          this.scrollView.setFocusableInTouchMode(true);
          this.scrollView.setOnTouchListener(new FocusTouchListener(this));
      }
  }

  /**
   * Empty hook, called at the end of initUi setup and after each finished purchase.
   */
  protected void onContentReady()
  {
  }

  public Intent buildResultIntent()
  {
    // Building the result also marks the comic's review-last flag in the database.
    AppBootstrap.databaseHelper.setReviewLast(this.workId, true);
    Intent intent = new Intent();
    intent.putExtra("subcribe", this.subscribed);
    intent.putExtra("mid", this.workId);
    return intent;
  }

  public void finishWithResult()
  {
    // -1 is Activity.RESULT_OK. activityCode 1000 opens the online store. Codes 999 and 666 open
    // the home or comment screen only when MyApplication.homeActivity is null. Any other code just
    // finishes.
    setResult(-1, buildResultIntent());
    int activityCode = getIntent().getIntExtra("activityCode", 0);
    if (1000 == activityCode)
      startActivity(new Intent(this, OnlineStoreActivity.class));
    else if (999 == activityCode)
    {
        if (MyApplication.homeActivity == null)
            startActivity(new Intent(this, HomeComicActivity.class));
    }
    else if (666 == activityCode)
    {
        if (MyApplication.homeActivity == null)
            startActivity(new Intent(this, MoreCommentActivity.class));
    }
    finish();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. A back press then finishes with a
    // result and is consumed; all other keys go to the superclass.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 0))
    {
      finishWithResult();
      bool = true;
    }
    else
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    return bool;
  }

  protected void saveToShelf()
  {
      // Adds a shelf entry only if the database does not hold this comic yet, so repeated calls
      // add no duplicates.
      if (!AppBootstrap.databaseHelper.hasManga(this.workId))
      {
          List<HistoryItem> list = new ArrayList();
          HistoryItem historyItem = new HistoryItem();
          historyItem.mangaId = this.workId;
          historyItem.name = this.comicInfo.name;
          // The weekday is worked out from comicInfo.category.
          historyItem.weekday = weekdayIndex(this.comicInfo.category);
          historyItem.chapterTitle = this.comicInfo.shareUrl;
          historyItem.reviewLast = true;
          historyItem.finishState = this.comicInfo.status;
          // The modified time starts at 0 and saveMangaList is called with false.
          historyItem.modifiedTime = 0L;
          historyItem.logoUrl = this.comicInfo.tags;
          list.add(historyItem);
          AppBootstrap.databaseHelper.saveMangaList(list, false);
      }
  }

  // Maps the first weekday character (Monday to Saturday) found in the text to 1..6, anything else to 7.
  private int weekdayIndex(String text)
  {
      // Null text gives 7. The days are checked in array order, not by position in the text.
      // Example: "周五和周二" checks "一" (absent), then "二" (present), and returns 2.
      if (text != null)
      {
          String[] days = { "一", "二", "三", "四", "五", "六" };
          for (int i = 0; i < days.length; i++)
          {
              if (text.indexOf(days[i]) >= 0)
                  return i + 1;
          }
      }
      return 7;
  }

  protected void showNormalTabs()
  {
    // Exactly one of the two tab bars is visible. INVISIBLE keeps the hidden bar's space in the
    // layout.
    this.tabLayout.setVisibility(View.VISIBLE);
    this.tabLayoutHover.setVisibility(View.INVISIBLE);
  }

  protected void showHoverTabs()
  {
    this.tabLayout.setVisibility(View.INVISIBLE);
    this.tabLayoutHover.setVisibility(View.VISIBLE);
  }

  public boolean isRewardEnabled()
  {
    // Both conditions must hold: a non-zero ApiConfig.pageSize and a positive comicInfo.serial.
    return ApiConfig.pageSize != 0 && this.comicInfo.serial > 0;
  }

  abstract class ClickListenerBase
    implements View.OnClickListener
  {
    /**
     * Stores the position given at construction for subclasses to use in onClick.
     */
    protected int position;

    public ClickListenerBase(int paramInt)
    {
        this.position = paramInt;
    }
  }

  private class OrderListener
    implements PurchaseCallback
  {
    private OrderListener()
    {
    }

    /**
     * Applies the purchase result from the shared orderInfo to comicInfo.permission and runs the
     * onContentReady hook. For order types 1 and 3, if this page is not paused, it opens the
     * purchased chapter from page 0. The lists are then redrawn to show the new paid state;
     * chapterAdapter must exist, which initUi ensures.
     */
    public void onPurchaseFinished()
    {
        DetailActivity.this.comicInfo.permission.applyPurchaseResult(DetailActivity.this.orderInfo);
        DetailActivity.this.onContentReady();
        // Type 1 is the type that startOrderCheck passes through orderChapter. A paused page does
        // not open the reader.
        if (((DetailActivity.this.orderInfo.type == 1) || (DetailActivity.this.orderInfo.type == 3)) && (!DetailActivity.this.paused))
        {
            DetailActivity.this.readingPage = 0;
            DetailActivity.this.startChapter(DetailActivity.this.orderInfo.chapterId);
        }
        DetailActivity.this.chapterAdapter.notifyDataSetChanged();
        if (DetailActivity.this.previewAdapter != null)
            DetailActivity.this.previewAdapter.notifyDataSetChanged();
    }
  }
}
