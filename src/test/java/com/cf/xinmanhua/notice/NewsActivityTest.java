package com.cf.xinmanhua.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message screens: the stand-in's system notices and replies, the notice list, and one notice. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
		// The drawer opens the messages only for a logged-in reader.
		AppHost.login(AppHost.PHONE, "comic123", "\u0000");
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Opens the messages and waits for the system entry (the newest notice) and the replies. */
	static NewsActivity openNews() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
		String texts = AppHost.runUntilShown(news, "我也是", 20000);
		assertTrue(texts, texts.contains("系统消息") && texts.contains("连续签到可以领取星币奖励。") && texts.contains("橘子汽水"));
		return news;
	}

	@Test
	public void listsTheNoticesAndShowsOne() throws Exception {
		NewsActivity news = openNews();
		ListView feeds = (ListView) news.findViewById(R.id.sysnews_feed_listview);
		// The unread reply shows its red dot.
		assertEquals(View.VISIBLE, feeds.getChildAt(1).findViewById(R.id.feed_reddot).getVisibility());
		feeds.getChildAt(0).performClick();
		Activity list = Robolectric.buildActivity(SysNoticeActivity.class, AppHost.started(SysNoticeActivity.class)).setup().get();
		String titles = AppHost.texts(list);
		assertTrue(titles, titles.indexOf("签到活动") >= 0 && titles.indexOf("签到活动") < titles.indexOf("欢迎使用"));

		((ListView) list.findViewById(R.id.slideCutListView)).getChildAt(1).performClick();
		Activity notice = Robolectric.buildActivity(NoticeDetailActivity.class, AppHost.started(NoticeDetailActivity.class)).setup().get();
		String shown = AppHost.texts(notice);
		assertTrue(shown, shown.contains("欢迎使用") && shown.contains("漫画频道上线啦，每日都有新内容。"));
	}

	@Test
	public void theNoticeListOpenedFromTheSettingsShowsTheStoredNotices() throws Exception {
		openNews();
		// As the user settings open it: no list in the intent.
		Activity list = Robolectric.buildActivity(SysNoticeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SysNoticeActivity.class)).setup().get();
		String titles = AppHost.texts(list);
		assertTrue(titles, titles.contains("签到活动") && titles.contains("欢迎使用"));
		assertEquals(2, ((ListView) list.findViewById(R.id.slideCutListView)).getAdapter().getCount());
	}

	@Test
	public void reopenedMessagesShowTheStoredRepliesWithTheirDates() throws Exception {
		openNews();
		// The second visit lists the replies stored by the first one with those the server sends.
		NewsActivity again = Robolectric.buildActivity(NewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)).setup().get();
		String texts = AppHost.runUntilShown(again, "橘子汽水", 20000);
		assertTrue(texts, texts.contains("橘子汽水") && texts.matches("(?s).*橘子汽水 \\| \\d{4}\\.\\d{2}\\.\\d{2}.*"));
	}
}
