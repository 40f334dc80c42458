/*
 * Each test starts the app host before it runs and stops it after. The first test waits until the
 * block names and comic titles are shown, then follows the more link through the intent the store
 * asked to start. The second clears the stored store page and takes a more page through a full
 * leave-and-return lifecycle. The third calls the store's expandable adapter directly, passing
 * earlier rows back as the convertView, to check that reused rows are bound to the new child.
 */
package com.cf.xinmanhua.onlinestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The online store lists the stand-in's free comics and blocks; a block's "more" page lists its comics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineStoreActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void listsTheBlocksAndABlocksMorePageListsItsComics() throws Exception {
		OnlineStoreActivity store = Robolectric.buildActivity(OnlineStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OnlineStoreActivity.class)).setup().get();
		// runUntilShown waits up to 20 seconds for the last block's title, so the text it returns
		// is read only after loading has reached that block.
		String texts = AppHost.runUntilShown(store, "完结佳作", 20000);
		AppHost.show(store);
		assertTrue(texts, texts.contains("编辑推荐") && texts.contains("完结佳作")
				&& texts.contains("星海旅人") && texts.contains("猫咪料理店") && texts.contains("剑与樱花"));

		store.findViewById(R.id.comic_more).performClick();
		// getNextStartedActivity hands over the intent the click asked to start without launching
		// it, so the more page is built from that intent.
		Intent more = shadowOf(store).getNextStartedActivity();
		assertEquals(ComicMoreActivity.class.getName(), more.getComponent().getClassName());
		Activity comics = Robolectric.buildActivity(ComicMoreActivity.class, more).setup().get();
		String listed = AppHost.runUntilShown(comics, "剑与樱花", 5000);
		AppHost.show(comics);
		assertTrue(listed, listed.contains("编辑推荐") && listed.contains("星海旅人") && listed.contains("猫咪料理店"));
	}

	@Test
	public void aMorePageOpenedBeforeTheStoreLoadedStaysOpenWhenComeBackTo() throws Exception {
		// With no store page stored yet the more page lists nothing, and leaving it and coming back keeps it open.
		ResponseParser.removeCachedJson("shopmainpage");
		// The extras name group 0 and pass a three-entry comment-count array, but with the cached
		// store page removed there is no group data to list.
		ActivityController<ComicMoreActivity> more = Robolectric.buildActivity(ComicMoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ComicMoreActivity.class)
						.putExtra("groupPosition", 0).putExtra("commentcount", new int[] {0, 0, 0})).setup();
		more.pause().stop().restart().start().resume();
		assertTrue(!more.get().isFinishing()
				&& ((ListView) more.get().findViewById(R.id.comicmore_list)).getCount() == 0);
	}

	@Test
	public void storeRowsReusedForOtherChaptersShowAndOpenThoseChapters() throws Exception {
		// Rows the store's list reuses show their new chapter: a list row taken over by the next chapter
		// opens that one, and the grid's row taken over by a list chapter shows it.
		OnlineStoreActivity store = Robolectric.buildActivity(OnlineStoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OnlineStoreActivity.class)).setup().get();
		AppHost.runUntilShown(store, "完结佳作", 20000);
		StoreExpandableAdapter adapter = store.chapterAdapter;
		adapter.getGroupView(0, true, null, null);
		// Child 0's row is passed back as the convertView for child 1, so the click below checks
		// that the reused row now opens the second chapter, whose wid is 2.
		View row = adapter.getChildView(0, 1, false, adapter.getChildView(0, 0, false, null, null), null);
		row.findViewById(R.id.list_body).performClick();
		assertEquals(2, shadowOf(store).getNextStartedActivity().getIntExtra("wid", 0));

		adapter.getGroupView(1, true, null, null);
		View grid = adapter.getChildView(1, 0, true, null, null);
		adapter.getGroupView(0, true, null, null);
		// Group 1's grid row, built with isLastChild true, is reused here for child 2 of group 0,
		// and its name field must then hold that list chapter's title.
		row = adapter.getChildView(0, 2, true, grid, null);
		assertEquals("剑与樱花", ((TextView) row.findViewById(R.id.comic_chapter_name)).getText().toString());
	}
}
