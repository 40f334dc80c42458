package com.cf.xinmanhua.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/**
 * The guest's local records: subscriptions, browse history and read progress, kept by the session
 * (ComicInfo) and DatabaseHelper, read back by a new DatabaseHelper on the same file, as at the
 * app's next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicInfoTest {

	@Before
	public void start() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void recordsSurviveTheNextStart() {
		ComicInfo session = AppHolder.getSession();
		// Subscribed on the detail screen.
		Favorite favorite = new Favorite();
		favorite.comicId = 2;
		favorite.title = "猫咪料理店";
		favorite.chapterCount = 1700000000;
		session.addHistory(favorite);
		// Chapter 2 of comic 1 opened in the reader, at page 3.
		AppBootstrap.databaseHelper.saveReadPage(1, 2, 3);
		ApiRequests.saveReadProgress(1, 2, 1, 0, new ImagePath());

		ComicInfo next = AppHost.restart();
		assertEquals(1, next.getHistoryList().size());
		assertEquals("猫咪料理店", next.getHistoryList().get(0).title);
		assertEquals(2, next.findChapter(1).commentCount);
		assertEquals(1, next.getDownloadList().size());
		ChapterSelection bookmark = next.findBookmark(1);
		assertEquals(2, bookmark.getCurrentId());
		assertEquals(3, bookmark.getMode());
	}

	@Test
	public void removedRecordsStayRemoved() {
		ComicInfo session = AppHolder.getSession();
		Favorite favorite = new Favorite();
		favorite.comicId = 2;
		session.addHistory(favorite);
		AppBootstrap.databaseHelper.saveReadingChapter(1, 2);
		ApiRequests.saveReadProgress(1, 2, 1, 0, new ImagePath());
		// Unsubscribed, and the comic deleted from the browse history.
		session.removeHistory(2);
		session.removeChapters(1);

		ComicInfo next = AppHost.restart();
		assertTrue(next.getHistoryList().isEmpty());
		assertTrue(next.getChapterList().isEmpty());
		assertTrue(next.getDownloadList().isEmpty());
		assertNull(next.findBookmark(1));
	}
}
