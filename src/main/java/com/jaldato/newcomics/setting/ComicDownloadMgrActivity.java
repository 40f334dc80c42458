/*
 * Shows the comics from the database's downloaded list in a ListView, or an empty view when there
 * are none. The downloads field is the single data source. onCreate() and onResume() load and
 * filter it, refreshList() binds a new DownloadListAdapter to it, and onActivityResult() removes
 * deleted comics from it in place. openDetail() starts DetailDownloadMgrActivity for one comic,
 * and a delete result from there clears that comic's download state and cache. Touch events are
 * forwarded to a PullTouchListener.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.user.BroadcastFragment;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.AppConfig;
import com.jaldato.newcomics.download.DownloaderBroadcastReceiver;
import com.jaldato.newcomics.util.CacheUtils;
import com.jaldato.newcomics.util.StorageUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Lists downloaded comics without entries whose mode is 0. It reloads after onPause() has set paused and
 * handles delete results from DetailDownloadMgrActivity.
 */
public class ComicDownloadMgrActivity extends BroadcastFragment {
	ListView listView;
	LinearLayout emptyView;
	/**
	 * Shared by the adapter, onActivityResult() and the reloads; a null value is treated as empty
	 * by refreshList() and the adapter.
	 */
	List<AppConfig> downloads;
	DownloadListAdapter adapter;

	private boolean paused = false;

	// 监听下载广播
	private DownloaderBroadcastReceiver downloadReceiver = new ComicDownloadReceiver(
			this);

	/**
	 * Returns the top offset of the first visible row, or 0 when the list has no children; e.g. a
	 * row scrolled 40 px up gives -40.
	 */
	public int getScrollTop() {

		View c = listView.getChildAt(0);
		if (c != null)
			return c.getTop();
		else
			return 0;
	}

	private UserManageActivity.TouchListener touchListener = new PullTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded before any view exists; initViews() binds it once the layout has been inflated.
		downloads = AppBootstrap.databaseHelper.loadDownloadedManga();
		removeUndownloaded();

		// The matching unregister is in onDestroy().
		MyApplication.localBroadcastManager.registerReceiver(downloadReceiver,
				DownloaderBroadcastReceiver.createIntentFilter());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_setting_download_section,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);

	}

	protected void initViews(View parent) {

		ImageButton back = (ImageButton) parent.findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(this));

		emptyView = (LinearLayout) parent.findViewById(R.id.empty);
		listView = (ListView) parent.findViewById(R.id.download_detail_list);
		// emptyView and listView must be looked up first, since refreshList() toggles both.
		refreshList();

	}

	// 按照下载列表数据刷新列表显示
	protected void refreshList() {
		if (downloads == null || downloads.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

			// A new adapter and item listener are set on each call; the adapter reads downloads
			// directly rather than holding its own copy.
			adapter = new DownloadListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ComicItemClickListener(this));
		}
	}

	@Override
	public void onDestroy() {

		MyApplication.localBroadcastManager.unregisterReceiver(downloadReceiver);

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only after onPause() has run, so the first onResume() after creation does not reload the list
		// just loaded in onCreate().
		if (paused) {
			paused = false;

			downloads = null;
			downloads = AppBootstrap.databaseHelper.loadDownloadedManga();
			removeUndownloaded();

			refreshList();
		}
	}

	@Override
	protected void handleTouchEvent(MotionEvent ev) {
		touchListener.onScroll(ev);
	}

	@Override
	protected void handleIntent(Intent data) {
	}

	// 清除尚未下载的条目
	protected void removeUndownloaded() {
		if (downloads != null) {
			Iterator<AppConfig> it = downloads.iterator();
			while (it.hasNext()) {

				AppConfig config = it.next();
				// Example: entries with mode 3, 0 and 2 leave the first and last; removing through
				// the iterator avoids a ConcurrentModificationException.
				if (config.mode == 0) {
					it.remove();
				}
			}
		}
	}

	// 打开漫画对应下载页面
	public void openDetail(int workId) {

		Intent i = new Intent(getActivity()
				.getApplicationContext(), DetailDownloadMgrActivity.class);
		i.putExtra("wid", workId);

		// Request code 0. The result comes back in onActivityResult below.
		startActivityForResult(i, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result code leaves the list untouched.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Expects a result bundle holding mid as the comic id and state as the operation; a
			// missing bundle or state throws NullPointerException.
			Bundle b = data.getBundleExtra("result");
			int wid = b.getInt("mid");
			String operation = b
					.getString("state");

			if (operation.equals("delete")) {

				// The stored download state and the cached files are cleared before the in-memory
				// list is changed.
				AppBootstrap.databaseHelper.resetDownloadState(wid);
				// 删除该条目下的缓存数据
				StorageUtil.DownloadCache.deleteDownload(Integer.valueOf(wid), null);

				// 刷新UI
				for (int i = 0; i < downloads.size(); i++) {
					AppConfig ac = downloads.get(i);
					if (ac != null) {
						// Entries are matched by their version field against the returned id.
						if (ac.version == wid) {
							downloads.remove(ac);
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Mirrors the empty case of refreshList() without rebuilding the adapter.
				if (downloads.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}

			break;
		}

	}

	public class DownloadListAdapter extends BaseAdapter {

		final ComicDownloadMgrActivity activity = ComicDownloadMgrActivity.this;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new row gets a ViewHolder stored in its tag, and a recycled row reuses it, so the
			// findViewById lookups run once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
						R.layout.item_browse_history, null);

				holder = new ViewHolder();
				holder.loadingView = (ImageView) convertView
						.findViewById(R.id.loading);

				holder.thumbnailView = (ImageView) convertView
						.findViewById(R.id.thumbnail);

				holder.workNameView = (TextView) convertView
						.findViewById(R.id.work_name);

				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.delete);

				holder.chapterTitleView = (TextView) convertView
						.findViewById(R.id.chapter_title);

				holder.deleteButton.setOnClickListener(new DeleteClickListener(
						position));

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

				// Replaced on every bind because recycled rows change position; e.g. a view built
				// for row 0 and reused for row 7 must act on row 7.
				holder.deleteButton.setOnClickListener(new DeleteClickListener(
						position));
			}

			final ViewHolder holder2 = holder;
			final DownloadListAdapter adapter = this;

			AppConfig dc = (AppConfig) this.getItem(position);
			// The thumbnail url comes from channel; the listener gets the adapter twice along with
			// this row's loading and thumbnail views.
			AppBootstrap.imageLoader.displayImage(dc.channel,
					holder.thumbnailView,
					AppBootstrap.homeThumbOptions,
					new ComicThumbnailLoadListener(adapter, adapter, holder2.loadingView,
							holder2.thumbnailView));

			holder.workNameView.setText(dc.testName);

			// A positive mode shows the downloaded chapter count and the formatted seed size;
			// otherwise timeoutSeconds is shown as the in-progress count.
			if (dc.mode > 0) {
				holder.chapterTitleView.setText("已下载" + dc.mode + "话   "
						+ CacheUtils.formatFileSize(dc.seed));
			} else {
				holder.chapterTitleView
						.setText("正下载" + dc.timeoutSeconds + "话");
			}

			return convertView;
		}

		/**
		 * Base for image listeners that keep one row's loading and thumbnail views.
		 */
		abstract class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

			protected ImageView loadingView;
			protected ImageView thumbnailView;

			public ImageLoadListener(ImageView loadingView, ImageView thumbnailView) {
				this.loadingView = loadingView;
				this.thumbnailView = thumbnailView;
			}
		}

		class ViewHolder {
			ImageView thumbnailView;
			ImageView loadingView;
			TextView workNameView;
			ImageButton deleteButton;
			TextView chapterTitleView;
		}

		@Override
		public int getCount() {
			return (downloads == null) ? 0 : downloads.size();
		}

		@Override
		public Object getItem(int position) {
			return (downloads == null) ? null : downloads.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they change when entries are removed.
			return position;
		}

		/**
		 * Keeps the row position it was bound to and passes itself to CancelDownloadClickListener,
		 * which the confirmation dialog receives.
		 */
		class DeleteClickListener implements View.OnClickListener {

			final DownloadListAdapter adapter = DownloadListAdapter.this;
			int position;

			public DeleteClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				DialogHelper.showUserSelect(getActivity(),
						new CancelDownloadClickListener(this), "真的要删除？");
			}
		}

	}

}
