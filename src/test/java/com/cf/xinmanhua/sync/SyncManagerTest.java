package com.cf.xinmanhua.sync;

import static com.jaldato.newcomics.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cf.xinmanhua.callback.ActionListener;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ChapterSelection;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.data.ImagePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Cloud sync through SyncManager against the API stand-in: the guest's records pushed when the
 * account logs in and pulled back as the account's, and read progress pushed and fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

	@Before
	public void start() throws Exception {
		AppHost.startConfigured();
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
		assertTrue(runUntil(() -> AppHolder.getLoginManager().isLoggedIn(), 15000));

		// The pulled lists carry the server's titles, and are kept under the account.
		assertEquals(10001, session.getComicId());
		assertEquals(1, session.getHistoryList().size());
		assertEquals("猫咪料理店", session.getHistoryList().get(0).title);
		assertEquals(1, session.getChapterList().size());
		assertEquals("剑与樱花", session.findChapter(3).name);
		assertEquals(2, session.findChapter(3).commentCount);
		ComicInfo next = AppHost.restart();
		assertEquals(10001, next.getComicId());
		assertEquals(2, next.getHistoryList().get(0).comicId);
		assertEquals("剑与樱花", next.findChapter(3).name);
	}

	@Test
	public void readProgressIsPushedAndFetchedForTheAccount() throws Exception {
		login();
		assertTrue(runUntil(() -> AppHolder.getLoginManager().isLoggedIn(), 15000));
		// Chapters 1 then 2 of comic 1 read while logged in; run until the server has answered both.
		int[] pushed = {0};
		AppBootstrap.requestQueue.addRequestFinishedListener(request -> pushed[0] += request.getUrl().contains("chapcounter") ? 1 : 0);
		ApiRequests.saveReadProgress(1, 1, 1, 0, new ImagePath());
		ApiRequests.saveReadProgress(1, 2, 1, 0, new ImagePath());
		assertTrue(runUntil(() -> pushed[0] == 2, 15000));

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
		assertTrue(runUntil(() -> done[0], 15000));
		ChapterSelection bookmark = AppHolder.getSession().findBookmark(1);
		assertEquals(2, bookmark.getCurrentId());
		assertTrue(bookmark.containsId(1));
	}

	@Test
	public void aPushThatFailsStillCompletesTheLoginAndKeepsTheGuestsRecords() throws Exception {
		// The server can't be reached when the guest's records are pushed at login: the login still
		// completes, and the records stay on the device.
		Favorite favorite = new Favorite();
		favorite.comicId = 2;
		favorite.chapterCount = 1700000000;
		AppHolder.getSession().addHistory(favorite);
		ApiServer.stop();

		boolean[] done = new boolean[1];
		SyncManager.commitViewerActions(() -> done[0] = true);
		assertTrue(runUntil(() -> done[0], 15000));
		assertEquals(2, AppHolder.getSession().getHistoryList().get(0).comicId);
	}

	/** As the login screen logs in with number and password. */
	private static void login() {
		ComicInfo session = AppHolder.getSession();
		session.setUpdateTime(AppHost.PHONE);
		session.setLastChapterId("comic123");
		session.setLastReadPage("");
		session.setChapterIndex(4);
		AppHolder.getLoginManager().saveLoginPhoneAndRequest();
	}
}
