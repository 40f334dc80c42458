package com.jaldato.newcomics.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.data.TaskStates.TaskState;
import com.jaldato.newcomics.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The download manager screens over the downloads the database records. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Opens the comic's detail page (which records it and its chapters) and sets its chapters' download states. */
	private void record(int wid, TaskState... states) throws Exception {
		// The comic id travels as the wid extra, the key the other screens use too.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("wid", wid).putExtra("needUpdate", true);
		Robolectric.buildActivity(DetailActivity.class, open).setup();
		// Waits up to 20 seconds until the database holds at least as many chapters as states were
		// passed.
		AppHost.runUntil(() -> AppBootstrap.databaseHelper.getSectionCount(wid) >= states.length, 20000);
		for (int i = 0; i < states.length; i++) {
			// states[i] goes to chapter i + 1, so chapters are numbered from 1, and the last
			// argument is 3 for FINISH and 1 for any other state. Example: FINISH, PAUSE marks
			// chapter 1 finished and chapter 2 paused.
			AppBootstrap.databaseHelper.updateDownloadState(wid, i + 1, states[i].ordinal(), states[i] == TaskState.FINISH ? 3 : 1);
		}
	}

	@Test
	public void downloadListShowsEachComicsStateAndOpensItsChapters() throws Exception {
		// Two finished chapters and one waiting: the list row counts only the finished ones, as
		// 已下载2话.
		record(3, TaskState.FINISH, TaskState.FINISH, TaskState.WAITTING);
		DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		String texts = AppHost.runUntilShown(list, "剑与樱花", 2000);
		assertTrue(texts, texts.contains("已下载2话"));
		ListView rows = (ListView) list.findViewById(R.id.download_detail_list);
		// Row 0 is the comic's only row; performItemClick runs the list's item click handler.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailDownloadMgrActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("wid", 0));
		// The chapter screen is built from the very intent the list started.
		DetailDownloadMgrActivity chapters = Robolectric.buildActivity(DetailDownloadMgrActivity.class, next).setup().get();
		texts = AppHost.runUntilShown(chapters, "第3话", 2000);
		assertTrue(texts, texts.contains("第1话") && texts.contains("第2话"));
		// A finished chapter shows its size, a waiting one its progress ring.
		ListView rows2 = (ListView) chapters.findViewById(R.id.download_section_list);
		// Row 0 is chapter 1 (FINISH) and row 2 is chapter 3 (WAITTING); the size view and the
		// progress ring swap visibility between them.
		assertEquals(View.VISIBLE, rows2.getChildAt(0).findViewById(R.id.size).getVisibility());
		assertEquals(View.GONE, rows2.getChildAt(0).findViewById(R.id.roundProgressBar2).getVisibility());
		assertEquals(View.GONE, rows2.getChildAt(2).findViewById(R.id.size).getVisibility());
		assertEquals(View.VISIBLE, rows2.getChildAt(2).findViewById(R.id.roundProgressBar2).getVisibility());
	}

	@Test
	public void deletingADownloadRemovesItFromTheListAndTheDatabase() throws Exception {
		record(3, TaskState.FINISH);
		DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		AppHost.runUntilShown(list, "剑与樱花", 2000);
		((ListView) list.findViewById(R.id.download_detail_list)).getChildAt(0).findViewById(R.id.delete).performClick();
		// Delete asks for confirmation first, and the dialog's ok button carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
		// With the only download removed, loadDownloadedManga returns null rather than an empty
		// list.
		assertEquals(null, AppBootstrap.databaseHelper.loadDownloadedManga());
	}

	@Test
	public void settingsDownloadPageListsOnlyComicsWithAFinishedChapter() throws Exception {
		// Comic 3 has a finished chapter, comic 1 only a waiting one.
		record(3, TaskState.FINISH);
		record(1, TaskState.WAITTING);
		DownloadActivity all = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// The full download screen shows both comics, the waiting one counted as 正下载1话.
		String texts = AppHost.runUntilShown(all, "正下载1话", 2000);
		assertTrue(texts, texts.contains("星海旅人") && texts.contains("剑与樱花"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The settings entry starts UserManageActivity, which is built from that intent and lists
		// only comic 3.
		settings.findViewById(R.id.downloadMgr).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		UserManageActivity page = Robolectric.buildActivity(UserManageActivity.class, open).setup().get();
		texts = AppHost.runUntilShown(page, "剑与樱花", 2000);
		assertTrue(texts, texts.contains("已下载1话") && !texts.contains("星海旅人"));
	}

	@Test
	public void deletingAllChaptersOfAComicEndsItsDownload() throws Exception {
		// One finished and one paused chapter, so select-all covers every chapter of the comic.
		record(3, TaskState.FINISH, TaskState.PAUSE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailDownloadMgrActivity.class).putExtra("wid", 3);
		DetailDownloadMgrActivity chapters = Robolectric.buildActivity(DetailDownloadMgrActivity.class, open).setup().get();
		AppHost.runUntilShown(chapters, "第2话", 2000);
		// Pulling the list down opens the edit bar.
		View pull = chapters.findViewById(R.id.pulledit_layout);
		// All events share one timestamp. The drag runs down from y 120 to 420 in 40-pixel steps,
		// 300 pixels in all.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 120, 0));
		for (int y = 140; y <= 420; y += 40) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 420, 0));
		ListView rows = (ListView) chapters.findViewById(R.id.download_section_list);
		// The edit bar counts as open once the list switches to multiple choice.
		AppHost.runUntil(() -> rows.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE, 5000);
		// With nothing selected yet, delete is not clickable.
		assertFalse(chapters.findViewById(R.id.txt_delete).isClickable());
		chapters.findViewById(R.id.allselect_checkbox).performClick();
		chapters.findViewById(R.id.txt_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Once every chapter is deleted, no download sections remain for comic 3. The screen
		// finishes with RESULT_OK and state delete in the result bundle.
		assertEquals(null, AppBootstrap.databaseHelper.loadDownloadSections(3));
		assertTrue(chapters.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chapters).getResultCode());
		assertEquals("delete", shadowOf(chapters).getResultIntent().getBundleExtra("result").getString("state"));
	}
}
