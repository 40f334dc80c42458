package com.cf.xinmanhua.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cf.xinmanhua.callback.ActionListener;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Cloud sync through SyncManager against the API stand-in: the guest's records pushed when the
 * account logs in and pulled back as the account's, and read progress pushed and fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

	@Before
	public void start() throws Exception {
		AppHost.start();
		// The splash's config answer names the API's addresses.
		ApiConfig before = MyApplication.appConfig;
		Robolectric.buildActivity(SplashActivity.class).create();
		runUntil(() -> MyApplication.appConfig != before);
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void guestRecordsArePushedAtLoginAndPulledBackAsTheAccounts() throws Exception {
		ComicInfo session = AppHolder.getSession();
		Favorite favorite = new Favorite();
		favorite.comicId = 2;
		favorite.chapterCount = 1700000000;
		session.addHistory(favorite);
		ApiRequests.saveReadProgress(3, 2, 1, 0, new ImagePath());

		login();
		runUntil(() -> AppHolder.getLoginManager().isLoggedIn());

		// The pulled lists carry the server's titles, and are kept under the account.
		assertEquals(10001, session.getComicId());
		assertEquals(1, session.getHistoryList().size());
		assertEquals("猫咪料理店", session.getHistoryList().get(0).title);
		assertEquals(1, session.getChapterList().size());
		assertEquals("剑与樱花", session.findChapter(3).name);
		assertEquals(2, session.findChapter(3).commentCount);
		AppBootstrap.databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "newcomic.db", null, 6);
		AppHolder.init();
		AppHolder.getSession().load();
		assertEquals(10001, AppHolder.getSession().getComicId());
		assertEquals(2, AppHolder.getSession().getHistoryList().get(0).comicId);
		assertEquals("剑与樱花", AppHolder.getSession().findChapter(3).name);
	}

	@Test
	public void readProgressIsPushedAndFetchedForTheAccount() throws Exception {
		login();
		runUntil(() -> AppHolder.getLoginManager().isLoggedIn());
		// Chapters 1 then 2 of comic 1 read while logged in.
		ApiRequests.saveReadProgress(1, 1, 1, 0, new ImagePath());
		ApiRequests.saveReadProgress(1, 2, 1, 0, new ImagePath());
		idle(1500);

		// The detail screen asks for the comic's progress when it opens.
		AppHolder.getSession().removeBookmark(10001, 1);
		final boolean[] done = new boolean[1];
		SyncManager.fetchReadStatus(1, new ActionListener() {
			@Override
			public void onConfirm() {
				done[0] = true;
			}

			@Override
			public void onCancel() {
			}
		});
		runUntil(() -> done[0]);
		ChapterSelection bookmark = AppHolder.getSession().findBookmark(1);
		assertEquals(2, bookmark.getCurrentId());
		assertTrue(bookmark.containsId(1));
	}

	/** As the login screen logs in with number and password. */
	private static void login() {
		ComicInfo session = AppHolder.getSession();
		session.setUpdateTime("13800000000");
		session.setLastChapterId("comic123");
		session.setLastReadPage("");
		session.setChapterIndex(4);
		AppHolder.getLoginManager().saveLoginPhoneAndRequest();
	}

	private static void idle(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
