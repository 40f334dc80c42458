package com.jaldato.newcomics.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.DownloadInfo;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.detail.ChapterListAdapter;
import com.jaldato.newcomics.detail.DownloadItem;
import com.jaldato.newcomics.util.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Chapter downloads: DownloaderService bound as the detail screen binds it, chapters queued as
 * ChapterListAdapter.startDownload queues them, pages fetched from the API stand-in's page host into
 * the download folder, progress told through DownloaderBroadcastReceiver's actions and the state
 * kept in nc_section_state.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest {

	private final List<Intent> events = new ArrayList<>();
	private final List<BroadcastReceiver> receivers = new ArrayList<>();
	private DownloadQueue queue;
	private ChapterListAdapter adapter;

	@Before
	public void start() throws Exception {
		// Threads left by an earlier service instance end, as when the app exits, and the service
		// starts afresh, as in a new process.
		DownloaderService.stopAll();
		Thread.sleep(700);
		DownloaderService.taskManager = null;
		// The splash fetches the common config, which names the page host.
		AppHost.startConfigured();
		Application app = RuntimeEnvironment.getApplication();
		// A device with its storage mounted: the app picks its download folder there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageUtil.DownloadCache.loadDownloadDir(app);
		app.bindService(new Intent(app, DownloaderService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				queue = ((DownloaderService.DownloaderBinder) service).getDownloadManager();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
		adapter = new ChapterListAdapter(app, new ArrayList<DownloadItem>(), 0, null, queue);
		// Told as the screens are told, through the receivers' filter.
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent);
			}
		});
		// The detail screen stores the comic's chapters before it offers them for download.
		List<DownloadInfo> sections = new ArrayList<>();
		int[][] chapters = {{1, 1, 4}, {1, 2, 4}, {1, 3, 5}};
		for (int[] c : chapters) {
			DownloadInfo info = new DownloadInfo();
			info.downloadedPages = c[0];
			info.progress = c[1];
			info.title = "第" + c[1] + "话";
			info.retries = c[2];
			sections.add(info);
		}
		AppBootstrap.databaseHelper.saveSections(sections, null);
	}

	@After
	public void stop() throws Exception {
		for (BroadcastReceiver receiver : receivers) {
			MyApplication.localBroadcastManager.unregisterReceiver(receiver);
		}
		DownloaderService.stopAll();
		Thread.sleep(700);
		AppHost.stop();
	}

	@Test
	public void queuedChapterIsDownloadedIntoTheDownloadFolder() throws Exception {
		queue(1, 1, 4, 0);
		await(() -> has("action_download_all_success", 1));

		assertEquals(4, pageFiles(1, 1));
		assertEquals(TaskState.FINISH.ordinal(), stored(1, 1).getAsInteger("downloadstate").intValue());
		assertEquals(4, stored(1, 1).getAsInteger("progress").intValue());
		Intent done = last("action_download_all_success");
		assertEquals(4, done.getIntExtra("progress", 0));
		assertEquals(4, done.getIntExtra("pages", 0));
		assertTrue(has("action_download_start", 1));
		assertTrue(has("action_download_success", 1));
	}

	@Test
	public void pausedChapterStopsAfterItsPageAndResumesFromItsProgress() throws Exception {
		final boolean[] paused = new boolean[1];
		// As the download manager's pause button does, as soon as the chapter shows its first page.
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("action_download_success".equals(intent.getAction()) && intent.getIntExtra("cid", 0) == 2 && !paused[0]) {
					paused[0] = true;
					DownloaderService.instance.setTaskState(1, 2, TaskState.PAUSE);
				}
			}
		});
		queue(1, 2, 4, 0);
		// The page under way finishes and is told with the pause flag; no page follows it.
		await(() -> has("action_download_success", 2) && last("action_download_success").getBooleanExtra("ispause", false));
		int progress = last("action_download_success").getIntExtra("progress", 0);
		AppHost.idle(2000);
		assertTrue(progress < 4);
		assertEquals(progress, pageFiles(1, 2));
		assertFalse(has("action_download_all_success", 2));

		// Resumed from the progress the screens stored.
		queue(1, 2, 4, progress);
		await(() -> has("action_download_all_success", 2));
		assertEquals(4, pageFiles(1, 2));
	}

	@Test
	public void cancelledWaitingChapterIsDroppedAndTold() throws Exception {
		queue(1, 1, 4, 0);
		queue(1, 2, 4, 0);
		// As the download manager's delete does, while chapter 2 still waits.
		DownloaderService.instance.setTaskState(1, 2, TaskState.CANCEL);
		await(() -> has("action_download_cancel", 2));
		await(() -> has("action_download_all_success", 1));
		AppHost.idle(1000);
		assertEquals(0, pageFiles(1, 2));
		assertFalse(has("action_download_start", 2));
	}

	@Test
	public void chapterWithNoPageLeftFinishesAndTheNextOneStarts() throws Exception {
		queue(1, 1, 4, 4);
		queue(1, 2, 4, 0);
		await(() -> has("action_download_all_success", 2));
		assertEquals(TaskState.FINISH.ordinal(), stored(1, 1).getAsInteger("downloadstate").intValue());
	}

	@Test
	public void lockedChapterFailsAndIsStoredAsFailed() throws Exception {
		// Chapter 3 is priced and not bought: the page host refuses its pages.
		queue(1, 3, 5, 0);
		await(() -> has("action_download_failure", 3));
		assertEquals(TaskState.FAILED.ordinal(), stored(1, 3).getAsInteger("downloadstate").intValue());
		assertEquals(0, pageFiles(1, 3));
	}

	private void register(BroadcastReceiver receiver) {
		receivers.add(receiver);
		MyApplication.localBroadcastManager.registerReceiver(receiver, DownloaderBroadcastReceiver.createIntentFilter());
	}

	private void queue(int comicId, int chapterId, int pages, int progress) {
		DownloadItem item = new DownloadItem(0, TaskState.UNDO, null, null, pages, progress, "", 1);
		item.comicId = comicId;
		item.chapterId = chapterId;
		adapter.startDownload(item, chapterId - 1);
	}

	private boolean has(String action, int chapterId) {
		return last(action, chapterId) != null;
	}

	private Intent last(String action) {
		return last(action, -1);
	}

	private Intent last(String action, int chapterId) {
		Intent found = null;
		for (Intent i : events) {
			if (action.equals(i.getAction()) && (chapterId < 0 || i.getIntExtra("cid", 0) == chapterId)) {
				found = i;
			}
		}
		return found;
	}

	private static int pageFiles(int comicId, int chapterId) {
		File dir = new File(StorageUtil.DownloadCache.getDownloadDir(), comicId + "/" + chapterId);
		String[] names = dir.list();
		return names == null ? 0 : names.length;
	}

	private static ContentValues stored(int comicId, int chapterId) {
		return AppBootstrap.databaseHelper.loadSectionProgress(comicId).get(chapterId);
	}

	/** Runs the app until the condition holds; on a timeout, fails with what the service told and its current task. */
	private void await(BooleanSupplier done) throws InterruptedException {
		if (!AppHost.runUntil(done, 20000)) {
			StringBuilder told = new StringBuilder("timed out; told:");
			for (Intent i : events) {
				told.append(' ').append(i.getAction()).append(' ').append(i.getIntExtra("cid", 0)).append('/')
						.append(i.getIntExtra("progress", 0)).append(i.getBooleanExtra("ispause", false) ? "p" : "");
			}
			throw new AssertionError(told + "; current " + (queue.getCurrent() == null ? null : queue.getCurrent().getState()));
		}
	}
}
