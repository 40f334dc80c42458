package com.jaldato.newcomics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as its host runs it: MyApplication and the launcher activity from the manifest,
 * against the API stand-in, and the main looper run until the splash has moved on to the home
 * screen by itself. Each screen reached is printed with its texts and drawn to target/screens.
 * README: mvn -B test -Dtest=LaunchTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Before
	public void startHost() throws Exception {
		AppHost.start();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void splashMovesOnToTheHomeScreenWithTheServersComics() throws Exception {
		assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		AppHost.show(splash);
		Intent next = AppHost.runUntilStarted(splash, 30000);
		assertEquals(HomeComicActivity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeComicActivity.class, next).setup().get();
		// The update page lists the comics by their weekly update day, newest first.
		String texts = AppHost.runUntilShown(home, "话", 30000);
		AppHost.show(home);
		assertTrue(texts, texts.contains("星海旅人") || texts.contains("猫咪料理店") || texts.contains("剑与樱花"));
	}
}
