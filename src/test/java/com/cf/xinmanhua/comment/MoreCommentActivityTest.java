package com.cf.xinmanhua.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comic's comments: listed from the stand-in, and a new one sent and listed again; a topic's replies. */
@RunWith(RobolectricTestRunner.class)
public class MoreCommentActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Opens the comic's comments as the detail page and the reader open them. */
	static MoreCommentActivity open(int wid) throws Exception {
		MoreCommentActivity activity = Robolectric.buildActivity(MoreCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("wid", wid)).setup().get();
		String texts = AppHost.runUntilShown(activity, "画风太好看了！", 20000);
		assertTrue(texts, texts.contains("画风太好看了！") && texts.contains("期待下一话") && texts.contains("阿青"));
		return activity;
	}

	@Test
	public void aTopicOpenedOfflineShowsNoOtherTopicsReplies() throws Exception {
		// Comment 1 holds the reply "同感", comment 3 another one.
		String first = AppHost.runUntilShown(openTopic(1, 1), "同感", 20000);
		assertTrue(first, first.contains("同感"));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		TopicCommentActivity second = openTopic(1, 3);
		AppHost.idle(1000);
		assertFalse(AppHost.texts(second), AppHost.texts(second).contains("同感"));
	}

	private static TopicCommentActivity openTopic(int wid, int topicId) {
		return Robolectric.buildActivity(TopicCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				TopicCommentActivity.class).putExtra("wid", wid).putExtra("topicid", topicId)).setup().get();
	}

	static void send(MoreCommentActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edt_comment)).setText(text);
		activity.findViewById(R.id.txt_send).performClick();
	}

	@Test
	public void listsTheComicsCommentsAndAPostedOneComesBackOnReload() throws Exception {
		AppHost.login(AppHost.PHONE, "comic123", "\u0000");
		MoreCommentActivity activity = open(1);
		send(activity, "灯塔那一话太好哭了");
		// Sent: the input is emptied and the list reloaded from the server.
		assertTrue(AppHost.toast(), AppHost.runUntil(() -> "评论成功".equals(AppHost.toast()), 20000));
		assertEquals("", ((EditText) activity.findViewById(R.id.edt_comment)).getText().toString());
		String texts = AppHost.runUntilShown(activity, "灯塔那一话太好哭了", 20000);
		assertTrue(texts, texts.contains("灯塔那一话太好哭了"));
		String reopened = AppHost.runUntilShown(open(1), "灯塔那一话太好哭了", 20000);
		assertTrue(reopened, reopened.contains("灯塔那一话太好哭了"));
	}

	@Test
	public void withoutLoginSendingOpensTheLoginAndPostsNothing() throws Exception {
		MoreCommentActivity activity = open(1);
		send(activity, "匿名评论");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(AppHost.runUntilShown(open(1), "匿名评论", 3000).contains("匿名评论"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		AppHost.login(AppHost.PHONE, "comic123", "\u0000");
		MoreCommentActivity activity = open(1);
		send(activity, "   ");
		assertEquals("评论内容不能为空", AppHost.toast());
	}
}
