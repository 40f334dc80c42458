/*
 * Opens the home screen with nobody logged in and taps each drawer entry, checking which activity
 * it starts. A table pairs each view id with the expected activity class. Every entry that needs
 * an account leads to UserLoginActivity.
 */
package com.jaldato.newcomics.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.user.BrowseHistoryActivity;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.setting.DownloadActivity;
import com.jaldato.newcomics.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's drawer, logged out. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void loggedOutDrawerOpensItsScreensAndSendsAccountEntriesToLogin() throws Exception {
		HomeComicActivity home = Robolectric.buildActivity(HomeComicActivity.class).setup().get();
		AppHost.idle(1000);
		// The drawer view comes from HomeComicActivity's static slidingMenu field, not from the
		// activity instance.
		View drawer = HomeComicActivity.slidingMenu.getView();
		String texts = AppHost.texts(home);
		assertTrue(texts, texts.contains(home.getString(R.string.notlogin)) && texts.contains(home.getString(R.string.usersetting_signin)));
		// Logged out, the star count is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, drawer.findViewById(R.id.star_num).getVisibility());

		Object[][] entries = {
				{R.id.drawer_setting, SettingActivity.class}, {R.id.browse_pic, BrowseHistoryActivity.class},
				{R.id.down_pic, DownloadActivity.class}, {R.id.portrait, UserLoginActivity.class},
				{R.id.purchase_pic, UserLoginActivity.class}, {R.id.drawer_star, UserLoginActivity.class},
				{R.id.drawer_task, UserLoginActivity.class}, {R.id.drawer_news, UserLoginActivity.class},
				{R.id.btn_homeprompt, UserLoginActivity.class}};
		for (Object[] entry : entries) {
			drawer.findViewById((Integer) entry[0]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			// The resource entry name is the assertion message, so a failure names the drawer
			// entry that opened the wrong screen. Since getNextStartedActivity removes each
			// intent, every click is checked against its own.
			assertEquals(home.getResources().getResourceEntryName((Integer) entry[0]), ((Class<?>) entry[1]).getName(),
					next.getComponent().getClassName());
			if (entry[1] == UserLoginActivity.class) {
				// Every login redirect from the drawer carries activityCode 109.
				assertEquals(109L, next.getLongExtra("activityCode", 0));
			}
		}
	}
}
