/*
 * Binds each row of a comic's chapter list to that chapter's purchase, release, reading and
 * download state, and keeps the rows on screen in step with download events. bindView first looks
 * up the row's child views into shared fields, then runs the update methods, which all write into
 * those fields. A click on the operator area goes to ItemClickListener, which either queues a
 * DownloadTask (sometimes after a confirm dialog) or pauses the task in the DownloadQueue.
 * DownloadEventReceiver turns download broadcasts into onDownloadStateChanged calls, which update
 * the matching DownloadItem objects and redraw the row only if it is on screen. The parent
 * ViewGroup is captured on the first bindView, so refreshWaitingItems and the receiver handlers
 * need at least one row to have been bound.
 */
package com.jaldato.newcomics.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.adapter.ImageViewHolder;
import com.cf.xinmanhua.adapter.SimpleListAdapter;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.common.RoundProgressBar;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.download.DownloadQueue;
import com.jaldato.newcomics.download.DownloadTask;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StorageUtil;

import java.util.List;

public class ChapterListAdapter extends SimpleListAdapter<DownloadItem> {
	/**
	 * The list passed in as data, kept so that clear, appendChapters and onDownloadStateChanged
	 * can work on it directly.
	 */
	private List<DownloadItem> chapters; 
	private ComicDetail dataHolder;
	private Context context;

	private DownloadQueue downloadManager;
	/**
	 * Parent of the row views, captured on the first bindView. An adapter position is mapped to a
	 * child index by subtracting the first visible position; it stays null until a row is bound.
	 */
	private ViewGroup listContainer = null;
	
	//ViewHolder
	private TextView chapterText;
	/**
	 * These view fields hold the widgets of whichever row is being bound. Each bindView overwrites
	 * them, so they are only meaningful during bindView and the update methods it calls.
	 */
	private TextView comicInfoText;
	private RoundProgressBar downloadProgress;
	private ImageView downloadStateIcon;
	private TextView dateText;
	private RelativeLayout operatorLayout;
	private TextView downloadFailedText;
	private ImageView purchaseIcon;
	
	/**
	 * dataHolder supplies the comic's status, its id and the permission checks; downloadManager
	 * receives new download tasks and pause requests.
	 */
	public ChapterListAdapter(final Context context, List<DownloadItem> data, final int layout, 
			ComicDetail dataHolder, DownloadQueue downloadManager) {
		super(context, data, layout);
		this.dataHolder = dataHolder;
		this.chapters = data;
		this.context = context;
		
		this.downloadManager = downloadManager;
	}
	
	@Override
	public void bindView(ImageViewHolder holder, 
			DownloadItem item, 
			ViewGroup parent, 
			final int position) {

		// Only the first parent is kept; later calls reuse it.
		if(listContainer == null) {
			listContainer = parent;
		}
		
		// Each of the three flags is computed once per row. Together they decide the lock or vip
		// icon, the text colors and whether the operator area or the purchase icon shows.
		boolean paid = dataHolder.permission.isPackagePurchased(item.chapterId);
		boolean chapterPurchaseStatus = dataHolder.permission.isChapterPurchasable(item.chapterId); //是否单章购买
		boolean pass = dataHolder.permission.isReleased(item.chapterId);

		// bindViews must run first, because every later step writes into the fields it fills.
		// updateDownloadState runs after updateReadState, so its icon background replaces the one
		// updateReadState set on the same view.
		bindViews(holder);
		updateOperatorVisibility(position, pass);
		updateReadState(holder, item, paid, chapterPurchaseStatus, pass);
		updateTitleAndPages(item);
		updateChapterDate(item);
		updateOperatorEnabled(item);
		updateDownloadState(item);
	}

	/**
	 * Starts from a default of icon visible and progress and failure text hidden, so a row does
	 * not keep widget settings from an earlier item, then changes only what the state needs. A
	 * state not listed here keeps the defaults and whatever background the icon already had.
	 */
	private void updateDownloadState(DownloadItem item) {
		downloadProgress.setVisibility(View.INVISIBLE);
		downloadStateIcon.setVisibility(View.VISIBLE);
		downloadFailedText.setVisibility(View.GONE);
		
		if(TaskState.UNDO == item.getState()) {
			downloadStateIcon.setBackgroundResource(R.drawable.btndownload_selector);
		} else if(TaskState.RUNNING == item.getState()) {
			downloadStateIcon.setVisibility(View.INVISIBLE);
			downloadProgress.setVisibility(View.VISIBLE);
		} else if (TaskState.PAUSE == item.getState()) {
			downloadStateIcon.setBackgroundResource(R.drawable.detail_dl_pause);
		} else if (TaskState.FINISH == item.getState()) {
			downloadStateIcon.setBackgroundResource(R.drawable.detail_dl_finish);
		} else if (TaskState.WAITTING == item.getState()) {
			downloadStateIcon.setBackgroundResource(R.drawable.detail_dl_wait);
		} else if (TaskState.FAILED == item.getState()) {
			downloadFailedText.setVisibility(View.VISIBLE);
			downloadStateIcon.setVisibility(View.INVISIBLE);
		}
		
		// Applied after the state branch, so it wins for every state. For example, an incomplete
		// PAUSE item shows detail_dl_disable instead of detail_dl_pause; for RUNNING or FAILED the
		// icon is hidden, so nothing changes on screen.
		if(!item.isComplete()) {
			downloadStateIcon.setBackgroundResource(R.drawable.detail_dl_disable);
		}
	}

	private void updateOperatorEnabled(DownloadItem item) {
		// Together with the disabled icon above, an incomplete item ignores taps on its download
		// controls.
		operatorLayout.setEnabled(item.isComplete());
	}

	private void updateChapterDate(DownloadItem item) {
		//status==1 时不显示章节日期，并调整标题的上边距
		if(1 == dataHolder.status) {
			dateText.setVisibility(View.GONE);
			// Both branches set the top margin explicitly, so a row does not keep the margin of an
			// earlier item.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chapterText.getLayoutParams();
			lp.topMargin = (int)context.getResources().getDimension(R.dimen.sectionlist_item_chapter_top);
			chapterText.setLayoutParams(lp);
		} else {
			dateText.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chapterText.getLayoutParams();
			lp.topMargin = (int)context.getResources().getDimension(R.dimen.sectionlist_item_chapter_top_origin);
			chapterText.setLayoutParams(lp);
			// Builds the date text from the first eight characters of getTitle. A title starting
			// with "abcdefgh" becomes "abcd.ef.gh". A title shorter than eight characters makes
			// substring throw StringIndexOutOfBoundsException.
			StringBuffer sb = new StringBuffer();
			sb.append(item.getTitle().substring(0, 4));
			sb.append('.');
			sb.append(item.getTitle().substring(4, 6));
			sb.append('.');
			sb.append(item.getTitle().substring(6, 8));
			dateText.setText(sb);
		}
	}

	private void updateTitleAndPages(DownloadItem item) {
		// The chapter line shows the value of getImageUrl, and the info line shows getLocalPath
		// followed by the page count. For example, size 24 gives "name (24p)".
		chapterText.setText(item.getImageUrl());
		String title = item.getLocalPath();
		String pages = " (" + item.getSize() +"p)";
		comicInfoText.setText(title + pages);
		//省略号添加
		ViewTreeObserver observer = comicInfoText.getViewTreeObserver();
		// The text width is only known after layout, so a one-shot listener later shortens the
		// title with an ellipsis and keeps the page suffix whole. Each bind adds a new listener,
		// which removes itself after it has run once.
		observer.addOnGlobalLayoutListener(new EllipsizeLayoutListener(this, comicInfoText, title, pages));
	}

	private void updateReadState(ImageViewHolder holder, DownloadItem item,
			boolean membershipPurchaseStatus, boolean chapterPurchaseStatus, boolean pass) {

		// The membershipPurchaseStatus parameter receives the package-purchase flag from bindView.
		// A chapter that is purchasable by itself, covered by a package, or not yet released is
		// drawn locked. The vip icon wins over the lock icon when single-chapter purchase applies,
		// and status 1 picks the ic_ drawables instead of the sectionlist_ ones.
		if (chapterPurchaseStatus || membershipPurchaseStatus || !pass) {// 是否章节购买或者套餐购买或者未到发布时间
			holder.setBackgroundRes(
					R.id.readstate,
					1 == dataHolder.status ? (chapterPurchaseStatus ? R.drawable.ic_vip
							: R.drawable.ic_locked)
							: (chapterPurchaseStatus ? R.drawable.sectionlist_vip
									: R.drawable.sectionlist_lock));
			chapterText.setTextColor(0xffc8c8c8);
			comicInfoText.setTextColor(Color.parseColor("#C8C8C8"));
			dateText.setTextColor(Color.parseColor("#787878"));
			holder.getItemView().setBackgroundResource(R.drawable.chapter_item_selector);
		} else {
			// Progress 0, 1 and 2 select the unread, reading and read styles. Any other value
			// leaves the icon, colors and background the row already had.
			if (item.getProgress() == 0) {
				//未读状态
				holder.setBackgroundRes(R.id.readstate,
						1 == dataHolder.status ? R.drawable.ic_unread : R.drawable.sectionlist_unread);
				chapterText.setTextColor(0xff323232);
				comicInfoText.setTextColor(Color.parseColor("#323232"));
				dateText.setTextColor(Color.parseColor("#323232"));
				holder.getItemView().setBackgroundResource(R.drawable.chapter_item_selector);
			} else if (item.getProgress() == 1) {
				//阅读中状态
				holder.setBackgroundRes(R.id.readstate,
						1 == dataHolder.status ? R.drawable.ic_reading : R.drawable.sectionlist_reading);
				chapterText.setTextColor(0xff787878);
				comicInfoText.setTextColor(Color.parseColor("#787878"));
				dateText.setTextColor(Color.parseColor("#787878"));
				holder.getItemView().setBackgroundResource(R.drawable.chapter_item_reading_selector);
			} else if (item.getProgress() == 2) {
				//已读状态
				holder.setBackgroundRes(R.id.readstate,
						1 == dataHolder.status ? R.drawable.ic_readed : R.drawable.sectionlist_haveread);
				chapterText.setTextColor(0xff787878);
				comicInfoText.setTextColor(Color.parseColor("#787878"));
				dateText.setTextColor(Color.parseColor("#787878"));
				holder.getItemView().setBackgroundResource(R.drawable.chapter_item_selector);
			}
		}
		
		// This background on the downloadstate icon only stays visible when updateDownloadState
		// does not set its own, that is, for a complete item in the RUNNING or FAILED state, where
		// the icon is hidden anyway.
		holder.setBackgroundRes(R.id.downloadstate,
				membershipPurchaseStatus || chapterPurchaseStatus || !pass ? R.drawable.sectionlist_unlock : R.drawable.sectionlist_update_y);
	}

	private void updateOperatorVisibility(int position, boolean pass) {
		// A new listener is built on every bind so that the click carries this row's current
		// position.
		operatorLayout.setOnClickListener(new ItemClickListener(position));
		if(!pass) { //未到发布时间
			operatorLayout.setVisibility(View.GONE);
			purchaseIcon.setVisibility(View.VISIBLE);
		} else {
			operatorLayout.setVisibility(View.VISIBLE);
			purchaseIcon.setVisibility(View.GONE);
		}
	}

	private void bindViews(ImageViewHolder holder) {
		// Each lookup goes through the holder, so the fields always point at the views of the row
		// being bound.
		chapterText = (TextView) holder.findView(R.id.chapter);
		comicInfoText = (TextView) holder.findView(R.id.comicinfo);
		dateText = (TextView) holder.findView(R.id.date);
		downloadStateIcon = (ImageView)holder.findView(R.id.downloadstate);
		downloadFailedText = (TextView) holder.findView(R.id.downloadfailed);
		downloadProgress = (RoundProgressBar)holder.findView(R.id.roundProgressBar2);
		operatorLayout = (RelativeLayout) holder.findView(R.id.operatorlayout);
		purchaseIcon = (ImageView) holder.findView(R.id.purchasesection);
	}

	//把处于等待状态的章节显示为等待图标
	public void refreshWaitingItems() {
		// Child index i is taken to be adapter position firstVisible + i. For example, with first
		// visible 10, child 2 is item 12. When the container is not a ListView, the children are
		// taken to start at position 0. Calling this before any bindView fails, because
		// listContainer is still null.
		int firstVisible = listContainer instanceof ListView ? ((ListView)listContainer).getFirstVisiblePosition() : 0;
		for(int i = 0; i < listContainer.getChildCount(); i++) {
			if(getItem(firstVisible + i).getState() == TaskState.WAITTING) {
				View view = listContainer.getChildAt(i);
				if(view != null) {
					showWaiting((TextView)view.findViewById(R.id.downloadfailed),
							(ImageView)view.findViewById(R.id.downloadstate),
							(RoundProgressBar)view.findViewById(R.id.roundProgressBar2));
				}
			}
		}
	}
	
	/**
	 * Base for click listeners that remember a row position. Because it is an inner class, a
	 * subclass outside the adapter has to supply the adapter as its enclosing instance.
	 */
	abstract class PositionClickListener implements View.OnClickListener {
		protected int position;
		public PositionClickListener(int p) {
			this.position = p;
		}
	}

	/**
	 * 操作区点击：未下载、暂停或失败时开始下载（必要时先弹出流量提示），等待或下载中时暂停下载；
	 * 点击购买图标时进入购买流程
	 *
	 */
	class ItemClickListener implements View.OnClickListener {
		int position;
		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The clicked view is cast to RelativeLayout, and its own download widgets are looked
			// up. This keeps the redraw on the tapped row rather than on the shared fields, which
			// only point at the last bound row.
			RelativeLayout containerLayout = (RelativeLayout)v;
			TextView downloadFailed = (TextView)containerLayout.findViewById(R.id.downloadfailed);
			ImageView downloadIcon = (ImageView)containerLayout.findViewById(R.id.downloadstate);
			RoundProgressBar downloadProgress = (RoundProgressBar)containerLayout.findViewById(R.id.roundProgressBar2);
			final DownloadItem item = getItem(this.position);
			if(item != null) {
				if (v.getId() == R.id.operatorlayout){
					// Not started, paused and failed chapters start a download. Waiting and
					// running chapters are paused in the branch below, and other states ignore the
					// click.
					if(item.getState() == TaskState.UNDO || item.getState() == TaskState.PAUSE || item.getState() == TaskState.FAILED) {

						if(!NetworkUtils.isNetworkAvailable(context)) { //无网络时不弹框，弹toast
							CustomToast.getInstance(context, "没有网络，无法下载", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
						} else if(ApiConfig.pageMode != 0 || Display.ScreenConfig.keepOn) { // 不弹框，直接下载
							requestDownload(item, this.position, downloadFailed, downloadIcon, downloadProgress);
						} else {
							DialogHelper.showContinueDialog(context, new NoOpClickListener2(this),
									new DownloadRetryClickListener(this, ChapterListAdapter.this, this.position, item,
											downloadFailed, downloadIcon, downloadProgress), "非wifi环境下下载\t，注意流量");
						}
					} else if(item.getState() == TaskState.WAITTING || item.getState() == TaskState.RUNNING) {
						// The queue is told first, then the row is redrawn and the item is marked
						// paused locally. A later rebind then shows the pause icon without waiting
						// for a broadcast.
						downloadManager.updateState(item.comicId, item.chapterId, TaskState.PAUSE);
						showPaused(downloadFailed, downloadIcon, downloadProgress);
						item.setState(TaskState.PAUSE);
					}
				}else if(v.getId() == R.id.purchasesection){
					((DetailActivity)context).startOrderCheck(item.chapterId, item.getImageUrl());
				}
			}
		}
	}
	
	/**
	 * Reads the broadcast extras cid, mid, position, progress, pages and ispause, with 0 or false
	 * when an extra is missing. Each handler finds the first row with the chapter id and drops the
	 * event when there is no such row or when mid differs from dataHolder.id.
	 */
	class DownloadEventReceiver extends DownloaderBroadcastReceiver {
		/**
		 * intent中的position是否对应指定的章节
		 * @param intent
		 * @return
		 */
		boolean isTargetChapter(Intent intent) {
			// True only when the position extra is below getCount and the item at that position
			// has both the comic id and the chapter id from the intent.
			boolean isTarget = false;
			int position = intent.getIntExtra("position", 0);
			int comicId = intent.getIntExtra("mid", 0);
			int chapterId = intent.getIntExtra("cid", 0);
			
			if(position >= getCount())
				isTarget = false;
			else {
				DownloadItem item = getItem(position);
				if(item != null
						&& item.comicId == comicId
						&& item.chapterId == chapterId) {
					isTarget = true;
				}
			}
			
			return isTarget;
		}
		
		private boolean isSameComic(Intent intent) {
			return intent.getIntExtra("mid", 0) == dataHolder.id;
		}
		
		private int findPositionByChapter(int chapterId) {
			// Linear scan that returns the first matching index, or -1 when no row matches. With
			// duplicate chapter ids, only the first row is redrawn, although
			// onDownloadStateChanged updates the data of every match.
			int position = -1;
			
			for(int index = 0; index < getCount(); index++) {
				DownloadItem item = getItem(index);
				if(item.chapterId == chapterId) {
					position = index;
					break;
				}
			}
			
			return position;
		}
		
		@Override
		public void onDownloadBefore(Intent intent) {
			if(!isTargetChapter(intent))
				return ;
		}

		@Override
		public void onDownloadStart(Intent intent) {
			// The start event passes -1 as the batch, so the stored batch is kept.
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;
			
			if(isSameComic(intent))
				onDownloadStateChanged(chapterId, position, -1, TaskState.RUNNING, "action_download_loading");
		}

		@Override
		public void onDownloadFailure(Intent intent) {
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;
			
			if(isSameComic(intent)) {
				// The cached download is deleted before the row changes, both when the failure is
				// reported as a pause and when it is a real failure.
				StorageUtil.DownloadCache.deleteDownload(intent.getIntExtra("mid", 0), chapterId);
				int progress = intent.getIntExtra("progress", 0);
				boolean isPause = intent.getBooleanExtra("ispause", false);
				
				if(isPause) {
	    			onDownloadStateChanged(chapterId, position, progress, TaskState.PAUSE, 
	    					"action_download_pause");
				} else
					onDownloadStateChanged(chapterId, position, progress, TaskState.FAILED, 
							"action_download_failure");
			}
		}

		@Override
		public void onDownloadSuccess(Intent intent) {
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;
			
			if(isSameComic(intent)) {
				int progress = intent.getIntExtra("progress", 0);
				int totalPages = intent.getIntExtra("pages", 0);
				boolean isPause = intent.getBooleanExtra("ispause", false);
				
				Log.d("mydl", "onDownloadSuccess totalpages=" + totalPages);
				// The ispause flag wins: even a success event then ends in the PAUSE state.
				if(isPause) {
					onDownloadStateChanged(chapterId, position, progress, TaskState.PAUSE, 
							"action_download_pause");
				} else {
					// A batch success updates the item and the progress ring directly, without
					// onDownloadStateChanged, so the visibility of the icon and the ring is not
					// touched.
					DownloadItem item = getItem(position);
					if(item != null) {
						item.setBatch(progress);
						item.setState(TaskState.RUNNING);
					}
					
					//如果item不在屏幕可见范围内，这个view可能为null
					ListView listView = (ListView)listContainer;
					// Unlike the other paths, this one casts listContainer to ListView without a
					// check. getChildAt returns null for an index outside the visible children.
					View view = listContainer.getChildAt(position - listView.getFirstVisiblePosition());
					if(view != null) {
						RoundProgressBar pb = (RoundProgressBar)view.findViewById(R.id.roundProgressBar2);
						updateProgress(pb, progress, totalPages);
					}
				}
			}
		}

		@Override
		public void onDownloadAllSuccess(Intent intent) {
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;
			
			if(isSameComic(intent)) {
				int comicId = intent.getIntExtra("mid", 0);
				int progress = intent.getIntExtra("progress", 0);
				boolean isPause = intent.getBooleanExtra("ispause", false);

				// A pause flag takes priority over completion; otherwise the row moves to FINISH
				// and the finished icon.
				if(isPause) {
					onDownloadStateChanged(chapterId, position, progress, TaskState.PAUSE, 
							"action_download_pause");
				} else
					onDownloadStateChanged(chapterId, position, progress, TaskState.FINISH, 
							"action_download_all_success");
			}
		}

		@Override
		public void onDownloadPause(Intent intent) {
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;
			
			if(isSameComic(intent)) {
				int comicId = intent.getIntExtra("mid", 0);
				int progress = intent.getIntExtra("progress", 0);
				
				onDownloadStateChanged(chapterId, position, progress, TaskState.PAUSE, 
						"action_download_pause");
			}
		}

		@Override
		public void onDownloadCancel(Intent intent) {
			int chapterId = intent.getIntExtra("cid", 0);
			int position = findPositionByChapter(chapterId);
			if(position < 0)
				return ;

			// A cancel puts the chapter back to UNDO and shows the auto-download icon.
			if(isSameComic(intent))
				onDownloadStateChanged(chapterId, position, -1, TaskState.UNDO,
						"action_download_cancel");
		}
	}
	
	/**
	 * Each show helper sets the three download widgets of one row into a single combination and
	 * does nothing when any of them was not found in that row.
	 */
	private void showAutoDownload(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadIcon.setBackgroundResource(R.drawable.detail_dl_auto);
    	downloadIcon.setVisibility(View.VISIBLE);
    	downloadProgress.setVisibility(View.INVISIBLE);
    	downloadFailed.setVisibility(View.INVISIBLE);
    }
    
    private void showWaiting(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadIcon.setBackgroundResource(R.drawable.detail_dl_wait);
    	downloadIcon.setVisibility(View.VISIBLE);
    	downloadProgress.setVisibility(View.INVISIBLE);
    	downloadFailed.setVisibility(View.INVISIBLE);
    }
    
    private void showPaused(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadIcon.setBackgroundResource(R.drawable.detail_dl_pause);
    	downloadIcon.setVisibility(View.VISIBLE);
    	downloadProgress.setVisibility(View.INVISIBLE);
    	downloadFailed.setVisibility(View.INVISIBLE);
    }
    
    private void showDownloading(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadIcon.setVisibility(View.INVISIBLE);
    	downloadProgress.setVisibility(View.VISIBLE);
    	downloadFailed.setVisibility(View.INVISIBLE);
    }
    
    private void showFailed(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadFailed.setVisibility(View.VISIBLE);
    	downloadIcon.setVisibility(View.INVISIBLE);
    	downloadProgress.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 设置下载progress
     * @param progressBar
     * @param downloadBatch
     * @param count
     */
    private void updateProgress(RoundProgressBar progressBar, int downloadBatch, int count) {
    	// Shows whole-percent progress by integer division: batch 7 of 20 gives 7*100/20 = 35. A
    	// count of 0 returns early instead of dividing by zero.
    	if(progressBar == null || count == 0)
    		return ;
    	
    	progressBar.setProgress(downloadBatch * 100 / count);
    }
    
    private void showFinished(TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
    	if(downloadFailed == null || downloadIcon == null || downloadProgress == null)
    		return ;
    	
    	downloadIcon.setBackgroundResource(R.drawable.detail_dl_finish);
    	downloadFailed.setVisibility(View.INVISIBLE);
    	downloadIcon.setVisibility(View.VISIBLE);
    	downloadProgress.setVisibility(View.INVISIBLE);
    }
	
	/**
	 * First updates every item with this chapter id, so a later rebind draws the right state even
	 * if the row is now off screen. A downloadBatch of -1 keeps the stored batch.
	 */
	private void onDownloadStateChanged(int chapterId, int position, int downloadBatch, 
			TaskState state, String action) {
		Log.d("721", "[download] dlstate=" + state + ",progress=" + downloadBatch);
		for(DownloadItem chapter : chapters) {
			if(chapter != null && chapter.chapterId == chapterId) {
				if(-1 != downloadBatch)
					chapter.setBatch(downloadBatch);
				chapter.setState(state);
			}
		}
		
		//子view下标相对于第一个可见条目
		int firstVisible = listContainer instanceof ListView ? ((ListView)listContainer).getFirstVisiblePosition() : 0;
		View view = listContainer.getChildAt(position - firstVisible);
		if(view != null) {
			TextView downloadFailed = (TextView)view.findViewById(R.id.downloadfailed);
			ImageView downloadIcon = (ImageView)view.findViewById(R.id.downloadstate);			
			RoundProgressBar downloadProgress = (RoundProgressBar)view.findViewById(R.id.roundProgressBar2);
			
			// The action string selects the redraw; an unknown action changes the data only.
			if(action.equals("action_download_loading")) {
		    	showDownloading(downloadFailed, downloadIcon, downloadProgress);
			} else if(action.equals("action_download_failure")) {
				showFailed(downloadFailed, downloadIcon, downloadProgress);
			} else if(action.equals("action_download_all_success")) {
				showFinished(downloadFailed, downloadIcon, downloadProgress);
			} else if(action.equals("action_download_pause")) {
				showPaused(downloadFailed, downloadIcon, downloadProgress);
			} else if(action.equals("action_download_cancel")) {
				showAutoDownload(downloadFailed, downloadIcon, downloadProgress);
			}
		}
	}
	
	public void startDownload(DownloadItem item, int position) {
		// The task gets the item's size and current batch, and is marked WAITTING before it enters
		// the queue. The item's own state is set by the caller.
		DownloadTask task = new DownloadTask(context, item.comicId, item.chapterId, position, 
				item.getSize(), item.getBatch());
		task.setState(TaskState.WAITTING);
		//任务放入下载队列
		downloadManager.getQueue().offer(task);
	}

	protected void requestDownload(DownloadItem item, int position, 
			TextView downloadFailed, ImageView downloadIcon, RoundProgressBar downloadProgress) {
		// When getDownloadDir returns this marker value, only a toast is shown and nothing is
		// queued.
		if(StorageUtil.DownloadCache.getDownloadDir().equals("不可用")) {
			CustomToast.getInstance(context,
					"检测不到SD卡或SD卡不可写，无法下载跟观看漫画。",
					Toast.LENGTH_SHORT).show(false, 0);
		} else {
	    	startDownload(item, position);
			showWaiting(downloadFailed, downloadIcon, downloadProgress);
			// The item is marked after the task is queued so the next bind shows the waiting icon.
			// The context must be a DetailActivity, otherwise the cast throws ClassCastException.
			item.setState(TaskState.WAITTING);
			((DetailActivity)context).setupBatchButton();
		}
	}
	
	public void clear() {
		// Neither clear nor appendChapters calls notifyDataSetChanged, so the list view changes
		// only when the caller asks it to redraw.
		chapters.clear();
	}
	
	public void appendChapters(List<DownloadItem> appendData) {
		chapters.addAll(appendData);
	}

	/**
	 * Holds the text, its suffix and the target view for EllipsizeLayoutListener; subclasses
	 * outside the adapter construct it through owner.super.
	 */
	abstract class SuffixLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		protected TextView textView;
		protected String text;
		protected String suffix;

		public SuffixLayoutListener(TextView textView, String text, String suffix) {
			this.textView = textView;
			this.text = text;
			this.suffix = suffix;
		}
	}
}
