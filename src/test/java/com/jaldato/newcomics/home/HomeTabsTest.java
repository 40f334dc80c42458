package com.jaldato.newcomics.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.detail.DetailActivity;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's hot and subscription tabs against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeTabsTest {

	@Before
	public void startHost() throws Exception {
		AppHost.start();
		// The splash installs this server's config (the statics and cached answers of a test before outlive it).
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		String base = splash.getSharedPreferences("commoncfg", 0).getString("mrpBaseUrl", "");
		for (long end = System.currentTimeMillis() + 10000; !MyApplication.appConfig.getMainPageUrl().startsWith(base)
				&& System.currentTimeMillis() < end; ) {
			AppHost.runUntilShown(splash, "\0", 200);
		}
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void hotTabShowsBlocksAndRanksAndOpensATappedComic() throws Exception {
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_hotpush).performClick();
		String texts = AppHost.runUntilShown(home, "新作榜", 20000);
		AppHost.show(home);
		assertTrue(texts, texts.contains("编辑推荐") && texts.contains("人气榜") && texts.contains("星海旅人"));
		RecyclerView list = (RecyclerView) home.fragments.get(0).getView().findViewById(R.id.recycler_view);
		View cell = null;
		for (int i = 0; i < list.getChildCount() && cell == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.img_comic_cover) != null) {
				cell = list.getChildAt(i);
			}
		}
		String name = ((TextView) cell.findViewById(R.id.name)).getText().toString();
		cell.findViewById(R.id.img_comic_cover).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, "星海旅人", name);
		assertEquals(1, next.getIntExtra("wid", 0));
	}

	@Test
	public void subscriptionTabShowsTheEmptyNoticeAndRecommendationsWhileNothingIsSubscribed() throws Exception {
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_subscribe).performClick();
		View page = home.fragments.get(2).getView();
		String texts = "";
		for (long end = System.currentTimeMillis() + 20000; !texts.contains("剑与樱花") && System.currentTimeMillis() < end; ) {
			AppHost.runUntilShown(home, "\0", 200);
			texts = texts(page);
		}
		AppHost.show(home);
		assertTrue(texts, texts.contains("星海旅人") && texts.contains("猫咪料理店") && texts.contains("剑与樱花"));
		View empty = page.findViewById(R.id.img_empty);
		assertTrue(empty.isShown() && empty.isClickable());
		// Logged out, the notice leads to the login screen.
		empty.performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aComicSubscribedOnItsDetailPageShowsOnTheSubscriptionTab() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("wid", 2).putExtra("needUpdate", true);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		AppHost.runUntilShown(detail, "猫咪料理店", 20000);
		detail.findViewById(R.id.subcribe).performClick();
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		home.findViewById(R.id.txt_subscribe).performClick();
		View page = home.fragments.get(2).getView();
		AppHost.runUntilShown(home, "\0", 1000);
		String texts = texts(page);
		assertTrue(texts, texts.contains("猫咪料理店") && !texts.contains("星海旅人"));
		assertEquals(null, page.findViewById(R.id.img_empty));
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		list.getChildAt(0).findViewById(R.id.img_comic_cover).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("wid", 0));
	}

	/** The texts a page shows (the pager keeps its other pages on screen too). */
	static String texts(View view) {
		if (view instanceof TextView && view.isShown()) {
			return ((TextView) view).getText() + " | ";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
