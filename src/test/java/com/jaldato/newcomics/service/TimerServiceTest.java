package com.jaldato.newcomics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.data.Favorite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * TimerService, started by the repeating alarm, asks the server about each subscribed comic and
 * posts a notification for those whose latest chapter differs from the one stored at subscribing.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {

	@Before
	public void start() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void changedSubscriptionIsNotified() throws Exception {
		// Subscribed on the detail screen with what the server then said of the last chapter:
		// comic 1 when chapter 2 was its last, comic 2 when chapter 3 was, as it still is.
		AppHolder.getSession().addHistory(subscription(1, "星海旅人", 2, "1704672000"));
		AppHolder.getSession().addHistory(subscription(2, "猫咪料理店", 3, "1705363200"));

		Application app = RuntimeEnvironment.getApplication();
		TimerService service = Robolectric.buildService(TimerService.class).create().get();
		service.onHandleIntent(new Intent(app, TimerService.class));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppHost.runUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000));
		// The other comic's answer comes too, and posts nothing.
		AppHost.idle(1000);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("星海旅人 有更新啦！赶紧去看！", posted.get(0).tickerText.toString());
	}

	private static Favorite subscription(int comicId, String title, int lastChapter, String lastTime) {
		Favorite favorite = new Favorite();
		favorite.comicId = comicId;
		favorite.title = title;
		favorite.chapterCount = 1700000000 + comicId;
		favorite.unread = lastChapter;
		favorite.lastChapter = lastTime;
		return favorite;
	}
}
