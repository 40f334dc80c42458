package com.cf.xinmanhua.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.home.HomeComicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app browser opened from its callers' intents: the page of the "url" extra, the share
 * button by "sharebtnvisible", the page's title in the bar, and home opened on leaving when the
 * splash screen opened it (activityCode 999).
 */
@RunWith(RobolectricTestRunner.class)
public class EmbedBrowserActivityTest {

	@Test
	public void opensTheSplashAdsPageAndGoesHomeOnLeaving() {
		// As the splash screen opens a tapped ad, finishing itself.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedBrowserActivity.class);
		intent.putExtra("url", "http://127.0.0.1:9/ad");
		intent.putExtra("activityCode", 999);
		Activity browser = Robolectric.buildActivity(EmbedBrowserActivity.class, intent).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.web_view);
		assertEquals("http://127.0.0.1:9/ad", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, browser.findViewById(R.id.btn_share).getVisibility());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "新话上线");
		assertEquals("新话上线", ((TextView) browser.findViewById(R.id.title)).getText().toString());

		browser.findViewById(R.id.back).performClick();
		assertEquals(HomeComicActivity.class.getName(),
				shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(browser.isFinishing());
	}

	@Test
	public void pageWithoutShareOnlyClosesOnLeaving() {
		// As the recharge agreement and the task pages open it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbedBrowserActivity.class);
		intent.putExtra("url", "http://127.0.0.1:9/agreement");
		intent.putExtra("sharebtnvisible", false);
		Activity browser = Robolectric.buildActivity(EmbedBrowserActivity.class, intent).setup().get();
		assertEquals(View.GONE, browser.findViewById(R.id.btn_share).getVisibility());

		browser.findViewById(R.id.back).performClick();
		assertNull(shadowOf(browser).getNextStartedActivity());
		assertTrue(browser.isFinishing());
	}
}
