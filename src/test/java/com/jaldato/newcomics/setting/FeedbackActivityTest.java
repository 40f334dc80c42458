package com.jaldato.newcomics.setting;

import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: sent to the server, shown in the conversation, and there again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void sentFeedbackIsShownAndKeptByTheServer() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Waits for the empty layout, so the conversation starts blank.
		assertTrue(runUntil(() -> feedback.findViewById(R.id.empty_feedback_layout).isShown(), 5000));
		((EditText) feedback.findViewById(R.id.editTextOpinion)).setText("翻页 有时 卡顿");
		feedback.findViewById(R.id.send).performClick();
		// Success is judged by the latest toast equalling the feedback_sendOK string.
		assertTrue(toast(), runUntil(() -> feedback.getString(R.string.feedback_sendOK).equals(toast()), 5000));
		// Sent, the input is emptied: the text shown is the conversation's.
		String texts = AppHost.runUntilShown(feedback, "翻页 有时 卡顿", 5000);
		assertTrue(texts, texts.contains("翻页 有时 卡顿"));

		// A new activity instance must show the text again, and the detail layout with it.
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		texts = AppHost.runUntilShown(again, "翻页 有时 卡顿", 5000);
		assertTrue(texts, texts.contains("翻页 有时 卡顿"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.detail_feedback_layout).getVisibility());
	}

	@Test
	public void blankFeedbackIsNotSent() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		runUntil(() -> feedback.findViewById(R.id.empty_feedback_layout).isShown(), 5000);
		((EditText) feedback.findViewById(R.id.editTextOpinion)).setText("   ");
		// Whitespace-only input counts as blank, and the toast is read at once, without waiting.
		feedback.findViewById(R.id.send).performClick();
		assertEquals("还没写什么哦~", toast());
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Waits until either layout shows, then requires the empty one, since the blank send left
		// nothing to show.
		runUntil(() -> again.findViewById(R.id.empty_feedback_layout).isShown() || again.findViewById(R.id.detail_feedback_layout).isShown(), 5000);
		assertEquals(View.VISIBLE, again.findViewById(R.id.empty_feedback_layout).getVisibility());
	}
}
