package com.cf.xinmanhua.onlinestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		String texts = AppHost.runUntilShown(store, "完结佳作", 20000);
		AppHost.show(store);
		assertTrue(texts, texts.contains("编辑推荐") && texts.contains("完结佳作")
				&& texts.contains("星海旅人") && texts.contains("猫咪料理店") && texts.contains("剑与樱花"));

		store.findViewById(R.id.comic_more).performClick();
		Intent more = shadowOf(store).getNextStartedActivity();
		assertEquals(ComicMoreActivity.class.getName(), more.getComponent().getClassName());
		Activity comics = Robolectric.buildActivity(ComicMoreActivity.class, more).setup().get();
		String listed = AppHost.runUntilShown(comics, "剑与樱花", 5000);
		AppHost.show(comics);
		assertTrue(listed, listed.contains("编辑推荐") && listed.contains("星海旅人") && listed.contains("猫咪料理店"));
	}
}
