/*
 * Shows a comic chapter as a vertical scrolling list of page images, in portrait or landscape
 * according to comicInfo.sizeType (0 or 1 means portrait, anything else landscape). onCreate
 * restores the saved mode and page, locks the orientation, builds the menus, then initListView
 * binds ReaderAdapter, whose getView resolves each page bitmap from offline, cached or downloaded
 * storage or through the shared image loader. Pages that cannot be resolved yet go into
 * pendingImages, and onBitmapLoaded fills them in later. onReaderReady either hands off to
 * PortraitReaderActivity or flips between the two list modes. switchChapter reloads the data and
 * jumps to the first or last page of the neighbouring chapter.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.XListView;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LandscapeReaderActivity extends BaseReaderActivity implements XListView.XListViewListener {
  protected float screenWidth, screenHeight;
  /**
   * Pairs a row's loading placeholder and image view with the URL that row is waiting for, so a
   * bitmap that arrives later can be put into the right row.
   */
  public class PendingImage {
    public LinearLayout container = null;
    public ImageView image = null;
    public String url = null;
    
    public PendingImage(LinearLayout c, ImageView i, String u) {
      container = c;
      image = i;
      url = u;
    }
  };
  
  private TextView prevText, nextText;
  private View headerView, footerView;
  private ReaderAdapter adapter;
  private final int defaultMode = 1;
  ComicListView listView = null;
  boolean hasWindowFocus = false;
  private Bundle savedState = null;
  /**
   * Rows whose bitmap was not available when getView ran; onBitmapLoaded and the image loader's
   * failure path add to and drain this list.
   */
  LinkedList<PendingImage> pendingImages = new LinkedList<PendingImage>();
  boolean preloadEnabled = true;
  int scrollState = 0;
  /**
   * Set to false after the first window-focus event, so the jump to the saved page happens only
   * once, after the list has been laid out.
   */
  protected boolean initialScrollPending = true;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_landscape_reader);
    // Kept so onWindowFocusChanged can check for a stored "saveTop" offset.
    savedState = savedInstanceState;
        
    // A restored style or page replaces the values already in comicInfo; -1 is the "not saved"
    // marker for both keys.
    if(null != savedInstanceState) {
      int readStyle = savedInstanceState.getInt("saveReadStyle", -1);
      if(-1 != readStyle) {
        comicInfo.sizeType = readStyle;
      }
      int curPage = savedInstanceState.getInt("saveCurPage", -1);
      if(-1 != curPage) {
        comicInfo.pageNo = curPage;
      }
    }
    
    // Only sizeType 0 and 1 are portrait; any other value requests landscape, and the request is
    // skipped when it already matches.
    if(0 != comicInfo.sizeType && 1 != comicInfo.sizeType) {
      if(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != getRequestedOrientation()) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } else if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != getRequestedOrientation()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    WindowManager wm = getWindowManager();
    // These are the dimensions at creation time; swapScreenSize exchanges them when onReaderReady
    // rotates the screen.
    screenWidth = wm.getDefaultDisplay().getWidth();
    screenHeight = wm.getDefaultDisplay().getHeight();
    
    initDrawer();
    initShade();
    setupSectionsMenu();
    initBrightnessControls();
    initTopMenu();
    initBottomMenu();
    initModifyButton();
    findStateViews();
    
    updateChapterTitle(comicInfo.chapterNo);
    onPageChanged(comicInfo.pageNo);
    
    modifyHintView = (ImageView) findViewById(R.id.course);
    
    // Each mode has its own preference key, so the guide overlay appears once per mode rather than
    // once overall.
    String checkKey = 1 == comicInfo.sizeType ? "portraittiaoman_first_startup" : "landscape_first_startup";
    boolean isFirstStartup = preferences.getBoolean(checkKey, true);
    if (isFirstStartup) {
      if(1 == comicInfo.sizeType) {
        modifyHintView.setImageResource(R.drawable.course_diffuse_portrait);
      } else {
        modifyHintView.setImageResource(R.drawable.course_landscape);
      }
      modifyHintView.setVisibility(View.VISIBLE);
      shadeLayout.setVisibility(View.VISIBLE);
      
    } else {
      modifyHintView.setVisibility(View.GONE);
      shadeLayout.setVisibility(View.GONE);
    }

    modifyHintView.setOnClickListener(new LandscapeGuideClickListener(this));
    
    // updateOrientation receives 0 for portrait (sizeType 1) and 1 for every other style.
    bottomMenu.updateOrientation(1 == comicInfo.sizeType ? 0 : 1);
    
    // initListView must run first because it assigns listView, which the next three lines use.
    initListView();
    listView.setScreenSize(screenWidth, screenHeight);
    listView.setOnScrollListener(new LandscapeScrollListener(this));
    sectionListView.setOnItemClickListener(new LandscapeChapterItemClickListener(this));
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if(null != listView) {
      if(null != savedState && -1 != savedState.getInt("saveTop", -1)) {
      }
      
      if(initialScrollPending) {
        // List position 0 is the header view, so page N sits at position N+1; for example pageNo 4
        // selects position 5.
        listView.setSelection(comicInfo.pageNo+1);
        onPageChanged(comicInfo.pageNo);
        initialScrollPending = false;
      }
      hasWindowFocus = hasFocus;
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt("saveReadStyle", comicInfo.sizeType);
    outState.putInt("saveCurPage", comicInfo.pageNo);
    // Only the top offset of the first visible child is saved; if the list has no children, the
    // key is left out.
    View view = listView.getChildAt(0);
    if(null != view) {
      outState.putInt("saveTop", view.getTop());
    }
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void initBottomMenu() {
    super.initBottomMenu();

    bottomMenu.progressSeekBar
        .setOnSeekBarChangeListener(new LandscapeSeekBarListener(this));
    bottomMenu.getShareBtn().setOnClickListener(new LandscapeShareClickListener(this));
  }

  @Override
  protected void onReaderReady() {
    // A width of 0 hands the chapter to PortraitReaderActivity: the current state is packed under
    // the keys that activity reads, and this activity finishes.
    if(0 == comicInfo.width) {
      Intent intent = new Intent(this, PortraitReaderActivity.class);
      Bundle b = new Bundle();
      b.putInt("wid", comicInfo.comicId);
      b.putInt("cid", comicInfo.chapterNo);
      b.putString("title", comicInfo.baseDir);
      b.putInt("pages", comicInfo.level);
      b.putInt("chapters", comicInfo.scale);
      b.putInt("curpage", comicInfo.pageNo);
      b.putInt("readmode", comicInfo.width);
      b.putInt("pagemode", comicInfo.height);
      b.putInt("isfinish", comicInfo.quality);
      b.putString("intro", comicInfo.suffix);
      b.putString("comic_name", comicName);
      b.putString("chapter_url", chapterUrlBase);
      b.putInt("readerStyle", 0);
      // The chapter index list travels along with the bundle so the portrait reader can navigate
      // chapters without reloading it.
      b.putIntArray("cidxlist", getChapterIndexes());
      intent.putExtra("comic_info", b);
      startActivity(intent);
      finish();
      // The portrait request and the statistics report happen only when portrait was not already
      // requested.
      if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != getRequestedOrientation()) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (1 == ApiConfig.maxRetry) {
            HashMap<String, Integer> statMap = new HashMap<String, Integer>();
            statMap.put("sort", Display.ScreenConfig.Orientation.Landscape.ordinal());
            ApiRequests.reportAction(1007, statMap, null, null);
        }
      }
    } else {
      // Flips between the two list styles: sizeType 1 becomes 2 with a landscape request, and 2
      // becomes 1 with a portrait request, each time only when the requested orientation differs.
      if(1 == comicInfo.sizeType) {
        if(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE != getRequestedOrientation()) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          
          comicInfo.sizeType = 2;
          // Old rows were sized for the previous width, so they are cleared and the stored width
          // and height are exchanged before the list lays out again.
          listView.clearItems();
          this.swapScreenSize();
          listView.landscapeMode = true;
          
          // The bottom menu is emptied and rebuilt so its listeners are attached to freshly
          // created views, then its progress is set back to the current page.
          bottomMenu.removeAllViews();
          initBottomMenu();
          bottomMenu.updateProgress(comicInfo.pageNo, comicInfo.level);

          if (1 == ApiConfig.maxRetry) {
              HashMap<String, Integer> statMap = new HashMap<String, Integer>();
              statMap.put("sort", Display.ScreenConfig.Orientation.Portrait.ordinal());
              ApiRequests.reportAction(1007, statMap, null, null);
          }
        }
        bottomMenu.updateOrientation(1);
      } else if(2 == comicInfo.sizeType) {
        if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != getRequestedOrientation()) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          
          comicInfo.sizeType = 1;
          listView.clearItems();
          this.swapScreenSize();
          listView.landscapeMode = false;
          
          bottomMenu.removeAllViews();
          initBottomMenu();
          bottomMenu.updateProgress(comicInfo.pageNo, comicInfo.level);
          
          if (1 == ApiConfig.maxRetry) {
              HashMap<String, Integer> statMap = new HashMap<String, Integer>();
              statMap.put("sort", Display.ScreenConfig.Orientation.Landscape.ordinal());
              ApiRequests.reportAction(1007, statMap, null, null);
          }
        }
        bottomMenu.updateOrientation(0);
      }
      // Shows the guide for the new mode if it has not been dismissed yet; the click listener
      // differs from the one set in onCreate.
      String checkKey = 1 == comicInfo.sizeType ? "portraittiaoman_first_startup" : "landscape_first_startup";
      boolean isFirstStartup = preferences.getBoolean(checkKey, true);
      if (isFirstStartup) {
        if(1 == comicInfo.sizeType) {
          modifyHintView.setImageResource(R.drawable.course_diffuse_portrait);
        } else {
          modifyHintView.setImageResource(R.drawable.course_landscape);
        }
        modifyHintView.setVisibility(View.VISIBLE);
        shadeLayout.setVisibility(View.VISIBLE);
      }
      modifyHintView.setOnClickListener(new LandscapeGuideDismissListener(this));
    }
  }

  @Override
  public void onReaderUpdated() {
    // Rebuilds the page lists for the current page count before the adapter is told, so getView
    // reads the new items.
    buildChapterLists(comicInfo.level);
    adapter.notifyDataSetChanged();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
  }
  
  /**
   * Called whenever the reader rotates, because the width used to scale pages must be the new
   * horizontal size.
   */
  public void swapScreenSize() {
    float t = screenWidth;
    screenWidth = screenHeight;
    screenHeight = t;
  }
  
  /**
   * Moves to the chapter that pageNavigator reports as next or previous, reloads its details, and
   * positions the list at its first page (going forward) or its last page (going back).
   */
  protected void switchChapter(boolean next) {
    int oldChapter = comicInfo.chapterNo;
    if(next) {
      comicInfo.chapterNo = pageNavigator.findNextChapter(comicInfo.chapterNo);
    } else {
      comicInfo.chapterNo = pageNavigator.findPrevChapter(comicInfo.chapterNo);
    }
    loadComicDetail();
    // the first page to show depends on the newly loaded chapter's page count
    int first;
    if(next) {
      first = 0;
    } else {
      // After the reload, level holds the new chapter's page count; with 20 pages, going back
      // starts on page index 19.
      first = comicInfo.level - 1;
    }
    // The seek bar runs from 0 to level-1, one step per page.
    bottomMenu.progressSeekBar.setMax(comicInfo.level - 1);
    buildChapterLists(comicInfo.level);
    
    adapter.notifyDataSetChanged();
    updateChapterTitle(comicInfo.chapterNo);
    onPageChanged(first);
    topMenu.setChapterText(comicInfo.baseDir);
    topMenu.setTitleText(comicInfo.suffix);
    
    refreshTimer = CustomToast.getInstance(this, comicInfo.baseDir + " " + comicInfo.suffix,
        0);
    refreshTimer.show(false, 0);
    
    // The +1 skips the header row; with first = 19 the list selects position 20.
    listView.setSelection(first+1);
    recordChapterRead();
    onChapterSwitched(comicInfo.comicId, oldChapter, comicInfo.scale, next);
  }
  
  /**
   * The header and footer carry the previous- and next-chapter hints and take positions 0 and
   * last, which is why page selections add 1.
   */
  protected void initListView() {
    listView = (ComicListView) findViewById(R.id.landscape_read_list);
    headerView = getLayoutInflater().inflate(R.layout.xlistview_header, null);
    // The footer is a second inflation of the header layout, so both expose the same text view id.
    footerView = getLayoutInflater().inflate(R.layout.xlistview_header, null);
    prevText = (TextView) headerView.findViewById(R.id.textView1);
    nextText = (TextView) footerView.findViewById(R.id.textView1);
    updateNavText();
    
    listView.addHeaderView(headerView);
    listView.addFooterView(footerView);
    
    // The list's landscape flag mirrors sizeType: every style except 1 counts as landscape.
    listView.landscapeMode = (1 != comicInfo.sizeType);
    if(1 == comicInfo.width) {
      listView.setDivider(null);
    }
    // The adapter reads chapterTitles directly, so buildChapterLists followed by
    // notifyDataSetChanged is enough to refresh it; each item is also the URL handed to the image
    // loader.
    adapter = new ReaderAdapter(this, R.layout.landscape_reader_item, chapterTitles);
    
    listView.setAdapter(adapter);
    
    listView.setOnItemClickListener(new LandscapeItemClickToggleListener(this));
    listView.setSelection(comicInfo.pageNo+1);
  }
  
  @Override
  public void onRefresh() {
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // In style 2, the list is hidden while the device reports portrait and shown again in
    // landscape.
    if(2 == comicInfo.sizeType) {
      if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        listView.setVisibility(View.GONE);
      } else {
        listView.setVisibility(View.VISIBLE);
      }
    }
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onLoadMore() {
  }
  
  @Override
  public void onBitmapLoaded(String imgUrl, Bitmap bitmap) {
    super.onBitmapLoaded(imgUrl, bitmap);
    PendingImage found = null;
    for(PendingImage p : pendingImages) {
      if(imgUrl.equals(p.url) && null != p.image && imgUrl.equals(p.image.getTag())) {
        Log.d("land", "land later set bmp"+imgUrl);
        p.container.setVisibility(View.GONE);
        // Pages are scaled to fill the screen width, keeping their aspect ratio: with screenWidth
        // 1080 and a 720x1200 bitmap, scale is 1.5 and the height becomes 1800.
        float scale = screenWidth / bitmap.getWidth();
        int h = (int) (bitmap.getHeight() * scale);
        ViewGroup.LayoutParams lp = p.image.getLayoutParams();
        lp.height = h;
        p.image.setLayoutParams(lp);
        p.image.setImageBitmap(bitmap);
        p.image.setVisibility(View.VISIBLE);
        found = p;
      }
    }
    // Only the entry stored in found, the last one matched in the loop, is removed from the queue.
    pendingImages.remove(found);
  }
  
  protected void updateNavText() {
    // Chapter numbers are compared with 1 and with scale: a previous chapter exists above 1, and a
    // next one exists below scale.
    if(comicInfo.chapterNo > 1) {
      prevText.setText(getString(R.string.reader_loadingprev));
    } else {
      prevText.setText(getString(R.string.reader_noprev));
    }
    if(comicInfo.chapterNo < comicInfo.scale) {
      nextText.setText(getString(R.string.reader_loadingnext));
    } else {
      nextText.setText(getString(R.string.reader_nonext));
    }
  }
  
  /**
   * Builds one row per page; each row holds a placeholder container, a page number and an image
   * sized to the current screen width.
   */
  public class ReaderAdapter extends ArrayAdapter<String> {
    private int layoutRes;
    private Context context;
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    
    public ReaderAdapter(Context context, int textViewResourceId, List<String> objects) {
      super(context, textViewResourceId, objects);
      layoutRes = textViewResourceId;
      this.context = context;
    }
    
    class ViewHolder {
      LinearLayout container;
      TextView pageNum;
      ImageView image;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;
      ViewHolder holder = null;
      // In style 1, a new row is always inflated instead of reusing convertView; in the other
      // styles, recycled rows keep their ViewHolder in the row tag.
      if(null == row || 1 == comicInfo.sizeType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        row = inflater.inflate(layoutRes, null);
        holder = new ViewHolder();
        holder.container = (LinearLayout) row.findViewById(R.id.bk);
        // The placeholder is at least one screen tall, so an unloaded page still takes up a full
        // screen of scroll space.
        holder.container.setMinimumHeight((int) screenHeight);
        holder.pageNum = (TextView) row.findViewById(R.id.pagenum);
        holder.image = (ImageView) row.findViewById(R.id.imageView1);
        row.setTag(holder);
      } else {
        holder = (ViewHolder)row.getTag();
      }
      
      String item = getItem(position);
      // A recycled row is tagged with its new page, so a late bitmap for its old page is dropped.
      holder.image.setTag(item);
      
      // The displayed page number is 1-based while the position is 0-based.
      holder.pageNum.setText(String.valueOf(position + 1));
      // When claimPreload accepts the item, the lookup order is the offline copy, then the cached
      // page, then an asynchronous load; otherwise it is the offline copy, then the downloaded
      // page, then a wait in pendingImages.
      if(claimPreload(item)) {
        Bitmap bitmap = loadOfflinePage(chapterSubtitles.get(position));
        if(null != bitmap) {
          float scale = screenWidth / bitmap.getWidth();
          int h = (int) (bitmap.getHeight() * scale);
          ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
          lp.height = h;
          holder.image.setLayoutParams(lp);
          holder.image.setImageBitmap(bitmap);
          holder.image.setVisibility(View.VISIBLE);
          holder.container.setVisibility(View.GONE);
          // preloadAround receives the inverse of preloadEnabled each time a page is shown.
          PreloadActivity.preloadAround(comicInfo, !preloadEnabled);
        } else {
          bitmap = loadCachedPage(item);
          if(null != bitmap) {
            float scale = screenWidth / bitmap.getWidth();
            int h = (int) (bitmap.getHeight() * scale);
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.height = h;
            holder.image.setLayoutParams(lp);
            holder.image.setImageBitmap(bitmap);
            holder.image.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
            PreloadActivity.preloadAround(comicInfo, !preloadEnabled);
          } else {
            // The listener keeps this row's views, and onLoadingComplete checks the image tag
            // before drawing.
            AppBootstrap.imageLoader.loadImage(item, new ImageLoadListener(
                holder.container, holder.image));
          }
        }
      } else {
        Bitmap bitmap = loadOfflinePage(chapterSubtitles.get(position));
        if(null == bitmap) {
          bitmap = loadDownloadedPage(item);
        }
        if(null != bitmap) {
          float scale = screenWidth / bitmap.getWidth();
          int h = (int) (bitmap.getHeight() * scale);
          ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
          lp.height = h;
          holder.image.setLayoutParams(lp);
          holder.image.setImageBitmap(bitmap);
          holder.image.setVisibility(View.VISIBLE);
          holder.container.setVisibility(View.GONE);
          PreloadActivity.preloadAround(comicInfo, !preloadEnabled);
        } else {
          // Nothing is loaded here; the row stays on its placeholder until onBitmapLoaded receives
          // this URL.
          pendingImages.add(new PendingImage(holder.container, holder.image, item));
        }
      }
      
      return row;
    }
    
    public class ImageLoadListener implements ImageLoadingListener {
      private LinearLayout loadingView;
      private ImageView imageView;
      
      public ImageLoadListener(LinearLayout loadingView, ImageView imageView) {
        this.loadingView = loadingView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
      loadingView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
      
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      loadingView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
      // Only I/O failures mark the URL as not found, queue the row in pendingImages and register
      // this activity under the URL in preloadCallbacks; other failures just leave the placeholder
      // visible.
      if(failReason.getType() == FailReason.FailType.IO_ERROR) {
      PreloadActivity.preloadStates.put(imageUri, PreloadActivity.STATE_NOT_FOUND);
        pendingImages.add(new PendingImage(loadingView, imageView, imageUri));
        PreloadActivity.preloadCallbacks.put(imageUri, LandscapeReaderActivity.this);
      }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
      loadingView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
        Bitmap loadedImage) {
      // If the row has been recycled for another page since the request, its tag no longer equals
      // this URL and the bitmap is ignored.
      if(!imageUri.equals(imageView.getTag())) return;
      float scale = screenWidth / loadedImage.getWidth();
      int h = (int) (loadedImage.getHeight() * scale);

      ViewGroup.LayoutParams lp = imageView.getLayoutParams();
      lp.height = h;
      imageView.setLayoutParams(lp);
      // Loading more pages starts before this bitmap is attached.
      PreloadActivity.preloadAround(comicInfo, !preloadEnabled);
      imageView.setImageBitmap(loadedImage);
      loadingView.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
    }
    }; // ImageLoadListener ends
  } // ReaderAdapter ends
}
