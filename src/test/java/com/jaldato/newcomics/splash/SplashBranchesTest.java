/*
 * Robolectric tests cover SplashActivity when the config can't be fetched, when the server's data
 * demands a newer app, and when the server has no banners. Each test starts AppHost, keeps the
 * server address from the commoncfg preference mrpBaseUrl, and empties MyApplication.appConfig and
 * the cached commoncfg answer, so the splash has to ask the server. The tests then stop ApiServer
 * or start one with changed data, and switch the network through Robolectric's ConnectivityManager
 * shadow. After each test, the static state the splash touches is put back so the next test
 * behaves like a first start.
 */
package com.jaldato.newcomics.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cf.xinmanhua.R;
import com.google.gson.JsonArray;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.home.HomeComicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** The splash's other branches: no network at the first start, and a server that asks for an update first. */
@RunWith(RobolectricTestRunner.class)
public class SplashBranchesTest {

	/**
	 * The server's base URL as stored before the test; the network test reuses its port so the
	 * stored address stays valid after the server restarts.
	 */
	private String base;

	@Before
	public void startHost() throws Exception {
		AppHost.start();
		Application app = RuntimeEnvironment.getApplication();
		base = app.getSharedPreferences("commoncfg", 0).getString("mrpBaseUrl", "");
		// A first start: no config yet, none cached (statics and cached answers outlive a test).
		MyApplication.appConfig = new ApiConfig();
		ResponseParser.removeCachedJson("commoncfg");
	}

	@After
	public void stopHost() {
		AppHost.stop();
		// A forced update ends the process; the next one starts afresh, without the other server's config.
		MyApplication.reading = false;
		MyApplication.appConfig = new ApiConfig();
		ResponseParser.removeCachedJson("commoncfg");
		// The empty banner list kept by the no-banner test is dropped here as well.
		ResponseParser.removeCachedJson("banner");
		// A Handler on the main looper is put back only when SplashActivity.splashHandler was left
		// null, so a later splash finds one.
		if (SplashActivity.splashHandler == null) {
			SplashActivity.splashHandler = new Handler(Looper.getMainLooper());
		}
	}

	@Test
	public void withoutNetworkItRetriesTheConfigOnceTheNetworkIsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current NetworkInfo is kept so the same object can be restored later.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The port is read before the server stops, and ApiServer.stop waits for its accept thread
		// to leave, so ApiServer.start(port) can later bind the same port that the stored URL
		// names.
		int port = Uri.parse(base).getPort();
		ApiServer.stop();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// runUntil only waits; the assert after it is what fails when no receiver was registered
		// in time.
		AppHost.runUntil(() -> splash.connectivityReceiver != null, 10000);
		assertNotNull("listens for the network after the failed config request", splash.connectivityReceiver);
		assertNull(MyApplication.appConfig.mainHost);

		ApiServer.start(port);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// The broadcast comes after the network is restored, so the receiver finds a connection
		// when it runs.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Intent next = AppHost.runUntilStarted(splash, 10000);
		assertEquals(HomeComicActivity.class.getName(), next.getComponent().getClassName());
		AppHost.runUntil(() -> MyApplication.appConfig.mainHost != null, 10000);
		assertTrue(MyApplication.appConfig.mainHost, MyApplication.appConfig.mainHost.startsWith(base));
		// After the retry succeeds, the splash has cleared its receiver field.
		assertNull(splash.connectivityReceiver);
	}

	@Test
	public void aServerThatNeedsANewerAppShowsTheForcedUpdateInsteadOfTheHomeScreen() throws Exception {
		// ApiServer.commonConfig answers with retcode 503 when the app's appver is older than
		// minversion; a 1.0 app compares 1 with 9 in older() and counts as older. The server's own
		// base URL is then stored with commit(), which writes at once, before the activity is
		// built.
		ApiServer server = AppHost.startWithData(0, data -> data.getAsJsonObject("version").addProperty("minversion", "9.0"));
		RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0).edit().putString("mrpBaseUrl", server.getBaseUrl()).commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && dialog.findViewById(R.id.ok) != null && dialog.findViewById(R.id.cancel) != null);
		assertTrue(MyApplication.reading);
		// After a further 7000 of idling nothing has been started, because the forced update holds
		// the splash.
		AppHost.idle(7000);
		assertNull("the splash stays", shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkTheSplashOpensTheHomeScreenOnce() throws Exception {
		// No network at all: the splash gives up waiting and opens the home screen, once.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ApiServer.stop();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// runUntilStarted takes the first start; a second HomeComicActivity after another 1000 of
		// idling would show in AppHost.started.
		assertEquals(HomeComicActivity.class.getName(), AppHost.runUntilStarted(splash, 10000).getComponent().getClassName());
		AppHost.idle(1000);
		assertNull("no second home screen", AppHost.started(HomeComicActivity.class));
	}

	@Test
	public void aServerWithoutBannersStillLeadsToTheHomeScreenNowAndAtTheNextStart() throws Exception {
		// The server has no banners: the splash opens the home screen, and again at the next start
		// when the server can't be reached and the kept (empty) banner list is used.
		ApiServer server = AppHost.startWithData(0, data -> data.add("banners", new JsonArray()));
		RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0).edit().putString("mrpBaseUrl", server.getBaseUrl()).commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HomeComicActivity.class.getName(), AppHost.runUntilStarted(splash, 10000).getComponent().getClassName());
		ApiServer.stop();
		SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HomeComicActivity.class.getName(), AppHost.runUntilStarted(next, 10000).getComponent().getClassName());
	}
}
