package com.jaldato.newcomics.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.web.EmbedBrowserActivity;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.Favorite;
import com.jaldato.newcomics.detail.DetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/** The home screen's hot and subscription tabs against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTabsTest {

	/**
	 * Each test runs against a newly started, configured host, and the After method stops it
	 * again.
	 */
	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void hotTabShowsBannersBlocksAndRanksAndOpensATappedComic() throws Exception {
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_hotpush).performClick();
		// The hot tab is fragment 0 of the activity's list; the subscription tests use index 2.
		View page = home.fragments.get(0).getView();
		// 新作榜 is waited for as the sign that the page has loaded; the other blocks are then
		// checked in the same dump, and the popularity order by a regex over the text from 人气榜
		// onward.
		String texts = AppHost.runUntilShown(page, "新作榜", 20000);
		AppHost.show(home);
		assertTrue(texts, texts.contains("编辑推荐") && texts.contains("完结佳作"));
		// The popularity list comes in the server's order, most read first.
		assertTrue(texts, texts.substring(texts.indexOf("人气榜")).matches("人气榜 \\| 猫咪料理店 .*星海旅人 .*剑与樱花 .*"));
		// A banner and an ad lead to their comic: its detail page, its web page.
		ViewPager banners = (ViewPager) page.findViewById(R.id.home_viewpager);
		// The server sends two banners; clicking child 0 of the pager stands for tapping the first
		// one.
		assertEquals(2, banners.getAdapter().getCount());
		banners.getChildAt(0).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only the
		// activity started by the next tap.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("wid", 0));
		page.findViewById(R.id.img_adv).performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(EmbedBrowserActivity.class.getName(), next.getComponent().getClassName());
		// Only the URL's shape is checked: http, any host, last segment 1.
		assertTrue(next.getStringExtra("url"), next.getStringExtra("url").matches("http://.*/1"));

		// Rows without a cover view are skipped; the first child that has one is taken as the
		// first comic cell.
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		View cell = null;
		for (int i = 0; i < list.getChildCount() && cell == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.img_comic_cover) != null) {
				cell = list.getChildAt(i);
			}
		}
		// The first cell is 星海旅人, which leads to wid 1, the same comic as the first banner.
		assertEquals("星海旅人", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		cell.findViewById(R.id.img_comic_cover).performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("wid", 0));

		// The block that shows 2 of its 3 comics has a "more" button, which lists them all.
		View more = null;
		// Every row is scanned. The assertion inside fails if a second shown more button turns up,
		// so exactly one block may be cut short.
		for (int i = 0; i < list.getChildCount(); i++) {
			View button = list.getChildAt(i).findViewById(R.id.comic_more);
			if (button != null && button.isShown()) {
				assertEquals(null, more);
				more = button;
			}
		}
		more.performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(MoreComicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("编辑推荐", next.getStringExtra("title"));
		// The list passed on holds all 3 comics of the block, not only the 2 it displays.
		assertEquals(3, ((List<?>) next.getSerializableExtra("comiclist")).size());
	}

	@Test
	public void hotTabThatCannotLoadShowsTheErrorAndLoadsOnATap() throws Exception {
		// The stored hotpage answer is dropped so the tab has nothing cached to show and must ask
		// the server.
		ResponseParser.removeCachedJson("hotpage");
		// The server's base URL is read from the common config before stopping it, so the server
		// can be restarted on the same port below.
		String base = RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0).getString("mrpBaseUrl", "");
		ApiServer.stop();
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_hotpush).performClick();
		View page = home.fragments.get(0).getView();
		// With the server down, the tab shows the load-again tip and none of its blocks.
		String texts = AppHost.runUntilShown(page, home.getString(R.string.load_again_tip), 20000);
		assertTrue(texts, texts.contains(home.getString(R.string.load_again_tip)) && !texts.contains("编辑推荐"));
		ApiServer.start(Uri.parse(base).getPort());
		// Tapping the loading view retries the request, now against the restarted server.
		page.findViewById(R.id.loading).performClick();
		texts = AppHost.runUntilShown(page, "编辑推荐", 20000);
		assertTrue(texts, texts.contains("编辑推荐"));
	}

	@Test
	public void subscriptionTabShowsTheEmptyNoticeAndRecommendationsWhileNothingIsSubscribed() throws Exception {
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_subscribe).performClick();
		View page = home.fragments.get(2).getView();
		// With no subscription the tab lists recommended comics; 剑与樱花 is waited for and the other
		// two checked in the same dump.
		String texts = AppHost.runUntilShown(page, "剑与樱花", 20000);
		AppHost.show(home);
		assertTrue(texts, texts.contains("星海旅人") && texts.contains("猫咪料理店") && texts.contains("剑与樱花"));
		View empty = page.findViewById(R.id.img_empty);
		// The empty notice must be both visible and tappable.
		assertTrue(empty.isShown() && empty.isClickable());
		// Logged out, the notice leads to the login screen.
		empty.performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSubscribedComicReplacesTheEmptyNoticeAndOpensItsDetailPage() throws Exception {
		// Only the detail page subscribes, and it can't load here (its permission answer is read under
		// hidden keys): the subscription is recorded the way it records it.
		Favorite favorite = new Favorite();
		favorite.comicId = 2;
		favorite.title = "猫咪料理店";
		// chapterCount holds the current time in seconds.
		favorite.chapterCount = (int) (System.currentTimeMillis() / 1000L);
		AppHolder.getSession().addHistory(favorite);
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_subscribe).performClick();
		View page = home.fragments.get(2).getView();
		// No text is waited for. After a fixed second the dump must show the subscribed comic and
		// none of the recommendations.
		AppHost.idle(1000);
		String texts = AppHost.texts(page);
		assertTrue(texts, texts.contains("猫咪料理店") && !texts.contains("星海旅人"));
		// findViewById returns null, so the empty notice is absent from the page's view tree, not
		// merely hidden.
		assertEquals(null, page.findViewById(R.id.img_empty));
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		// Child 0 is the subscribed comic's cell; its cover opens the detail page for wid 2.
		list.getChildAt(0).findViewById(R.id.img_comic_cover).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("wid", 0));
	}
}
