package com.jaldato.newcomics.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: sent to the server, shown in the conversation, and there again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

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

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tip)).getText().toString();
	}

	@Test
	public void sentFeedbackIsShownAndKeptByTheServer() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		AppHost.runUntilShown(feedback, "\0", 2000);
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.empty_feedback_layout).getVisibility());
		((EditText) feedback.findViewById(R.id.editTextOpinion)).setText("翻页 有时 卡顿");
		feedback.findViewById(R.id.send).performClick();
		String texts = AppHost.runUntilShown(feedback, "翻页 有时 卡顿", 5000);
		assertTrue(texts, texts.contains("翻页 有时 卡顿"));
		assertEquals(feedback.getString(R.string.feedback_sendOK), toast());

		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		texts = AppHost.runUntilShown(again, "翻页 有时 卡顿", 5000);
		assertTrue(texts, texts.contains("翻页 有时 卡顿"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.detail_feedback_layout).getVisibility());
	}

	@Test
	public void blankFeedbackIsNotSent() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		AppHost.runUntilShown(feedback, "\0", 2000);
		((EditText) feedback.findViewById(R.id.editTextOpinion)).setText("   ");
		feedback.findViewById(R.id.send).performClick();
		assertEquals("还没写什么哦~", toast());
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		AppHost.runUntilShown(again, "\0", 2000);
		assertEquals(View.VISIBLE, again.findViewById(R.id.empty_feedback_layout).getVisibility());
	}
}
