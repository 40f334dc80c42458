package com.jaldato.newcomics.detail;

import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.reader.PortraitReaderActivity;
import com.jaldato.newcomics.reader.PreloadActivity;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A comic's detail page against the API stand-in, and the reader it opens a chapter in. The page
 * takes the chapter permissions (worksfeature) only under a signature whose key names the app
 * hides, so it can't verify the stand-in's answer and stays on its load error. The reader is
 * opened with the intent the page builds for a chapter (openReader), from the comic's worksinfo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Opens the comic's detail page as the store and search open it; waits for its worksinfo. */
	static DetailActivity openDetail(int wid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("wid", wid).putExtra("needUpdate", true);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertTrue(runUntil(() -> detail.comicInfo.chapters != null, 20000));
		return detail;
	}

	/** Runs the preload screen the page started until it starts the reader (answers its intent) or shows its load error (null). */
	static Intent preload() throws Exception {
		Activity preloading = Robolectric.buildActivity(PreloadActivity.class, started(PreloadActivity.class)).setup().get();
		Intent[] reader = new Intent[1];
		assertTrue(runUntil(() -> reader[0] != null || (reader[0] = started(PortraitReaderActivity.class)) != null
				|| AppHost.texts(preloading).contains("加载失败，点击重试"), 20000));
		return reader[0];
	}

	/** The first page image the reader shows, or null. */
	static Bitmap shownPage(View view) {
		if (view.getId() == R.id.image && view instanceof ImageView && view.isShown()) {
			Drawable d = ((ImageView) view).getDrawable();
			if (d instanceof BitmapDrawable)
				return ((BitmapDrawable) d).getBitmap();
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Bitmap b = shownPage(((ViewGroup) view).getChildAt(i));
				if (b != null)
					return b;
			}
		return null;
	}

	/** Opens the reader from its intent and waits for the first page's image, in about the colour given. */
	static PortraitReaderActivity assertPageShown(Intent reader, int rgb) throws Exception {
		assertTrue("no reader started", reader != null);
		PortraitReaderActivity reading = Robolectric.buildActivity(PortraitReaderActivity.class, reader).setup().get();
		runUntil(() -> shownPage(reading.getWindow().getDecorView()) != null, 20000);
		AppHost.show(reading);
		Bitmap page = shownPage(reading.getWindow().getDecorView());
		assertTrue("no page shown", page != null);
		int pixel = page.getPixel(page.getWidth() / 2, page.getHeight() / 2);
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 0xFF, (pixel >> shift) & 0xFF, 8);
		return reading;
	}

	@Test
	public void unverifiedChapterPermissionsLeaveThePageOnItsLoadError() throws Exception {
		DetailActivity detail = openDetail(1);
		// The comic's info came and its chapters are recorded, but nothing of it is shown.
		assertEquals("星海旅人", detail.comicInfo.name);
		assertEquals(3, AppBootstrap.databaseHelper.getSectionCount(1));
		// Until the error shows and the cover (on whose arrival the page would be built) has loaded; then the page's delayed steps.
		assertTrue(runUntil(() -> AppHost.texts(detail).contains("加载失败，点击重试") && !MemoryCacheUtils.findCachedBitmapsForImageUri(
				detail.comicInfo.tags, AppBootstrap.imageLoader.getMemoryCache()).isEmpty(), 20000));
		AppHost.idle(500);
		String texts = AppHost.texts(detail);
		AppHost.show(detail);
		assertTrue(texts, texts.contains("加载失败，点击重试") && !texts.contains("星海旅人") && !texts.contains("第1话"));
		assertEquals(null, detail.detailUi);
		assertEquals(null, started(PreloadActivity.class));
	}

	@Test
	public void aFreeChapterOpensInTheReaderAtItsFirstPageAndReadsOnInOrder() throws Exception {
		// The reader's job alone: the intent the page builds for a chapter it lets the reader open.
		openDetail(1).openReader(1);
		// Page 1 of chapter 1 in the comic's colour, as the stand-in draws it.
		PortraitReaderActivity reading = assertPageShown(preload(), 0x3366CC);
		// Reading on goes to the following chapter, and back to the one before.
		reading.goToNextChapter();
		assertEquals(2, reading.getComicInfo().chapterNo);
		reading.goToPrevChapter();
		assertEquals(1, reading.getComicInfo().chapterNo);
	}

	@Test
	public void aPricedChaptersPagesComeOnlyOnceBought() throws Exception {
		openDetail(1).openReader(3);
		assertEquals(null, preload());

		// Logged in, the user buys the chapter with star coins (the app's own signed request).
		AppHost.login(AppHost.PHONE, "comic123", "\u0000");
		JSONObject[] bought = new JSONObject[1];
		ApiRequests.requestWorksInfoSigned(3, 1, 3, "", response -> bought[0] = response, null);
		runUntil(() -> bought[0] != null, 20000);
		assertEquals(bought[0].toString(), 0, bought[0].optInt("retcode", -1));

		// worksinfo now hands out the buyer's token as the chapter's version, which the page records.
		openDetail(1).openReader(3);
		assertPageShown(preload(), 0x3366CC);
	}

	@Test
	public void backFromAnotherComicTheRetryOfflineShowsThisComicsCachedInfo() throws Exception {
		// The user opens comic 1, from its page comic 2, and goes back to comic 1.
		ActivityController<DetailActivity> first = Robolectric.buildActivity(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("wid", 1).putExtra("needUpdate", true)).setup();
		assertTrue(runUntil(() -> first.get().comicInfo.chapters != null, 20000));
		first.pause().stop();
		openDetail(2);
		first.restart().start().resume();
		// Offline, a tap on the page's retry builds it from what was cached for comic 1.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		first.get().loadingImage.performClick();
		assertTrue(runUntil(() -> first.get().detailUi != null, 20000));
		assertEquals("星海旅人", first.get().comicInfo.name);
	}
}
