package com.jaldato.newcomics.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;

/**
 * The common config that the splash screen requests at each start (ApiRequests, ResponseParser,
 * ConfigRequestListener): what it takes from the API stand-in, what it stores for the next start,
 * and what it falls back on when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	private SharedPreferences commoncfg;
	private String base;

	@Before
	public void start() throws Exception {
		AppHost.startConfigured();
		commoncfg = RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0);
		base = commoncfg.getString("mrpBaseUrl", "");
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void commonConfigIsTakenAndStoredForTheNextStart() {
		ApiConfig config = MyApplication.appConfig;
		assertEquals(base + "img/", config.reportHost);
		assertEquals(1, config.rollingGroupId);
		assertEquals(1, config.splashGroupId);
		assertEquals(base, config.commentHost);
		assertEquals(10, ApiConfig.commentPageSize);
		assertEquals(3, ApiConfig.detailCommentPageSize);
		assertEquals(3, config.chapterItems.size());
		assertEquals(2, config.comicItems.size());
		assertArrayEquals(new int[] {10, 20, 50, 100}, config.pageFlags);
		assertEquals(3, config.entries.size());
		// The server's date sets the first day of the update week.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		assertEquals(ApiConfig.Weekday.values()[(day + 5) % 7], ApiConfig.startDay);

		assertEquals(base, commoncfg.getString("mrpBaseUrl", null));
		assertEquals(config.resolvedBaseUrl, commoncfg.getString("mrpapi", null));
		assertNotNull(ResponseParser.loadCachedJson("commoncfg"));
	}

	@Test
	public void storedConfigServesTheNextStartWhenTheServerIsDown() throws Exception {
		AppHost.stop();
		// The next start, in a new process.
		MyApplication.appConfig = new ApiConfig();
		Robolectric.buildActivity(SplashActivity.class).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The cached answer, and the stored API address.
		assertTrue(configOf(base));
		assertEquals(3, MyApplication.appConfig.chapterItems.size());
		assertEquals(base, MyApplication.appConfig.resolvedBaseUrl);
	}

	@Test
	public void aRequestTheServerNeverAnswersEndsInItsErrorListener() throws Exception {
		// A server that takes the connection and never answers: after its one retry the request gives up.
		try (ServerSocket silent = new ServerSocket(0)) {
			VolleyError[] error = new VolleyError[1];
			ApiRequests.postRequest("http://127.0.0.1:" + silent.getLocalPort() + "/", null, e -> error[0] = e);
			assertTrue(AppHost.runUntil(() -> error[0] != null, 15000));
		}
	}

	/** Whether the app's config names the server at base as its page host. */
	private static boolean configOf(String base) {
		return MyApplication.appConfig.mainHost != null && MyApplication.appConfig.mainHost.startsWith(base);
	}
}
