/*
 * Robolectric tests drive SettingActivity through its views and keys, then check what follows: the
 * intent recorded as the next started activity or service, the text of a setting item's tip, and
 * the last toast as AppHost reports it. Each test builds a fresh activity with setup() between
 * AppHost.startConfigured and AppHost.stop. The update tests depend on the server AppHost runs,
 * and one of them restarts that server on the same port with changed data before it builds the
 * activity.
 */
package com.jaldato.newcomics.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.order.PurchaseSettingActivity;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.UpdateAppService;
import com.jaldato.newcomics.home.HomeComicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen: its items, clearing the cache, leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/**
	 * Each click is followed at once by getNextStartedActivity, which takes the oldest recorded
	 * intent off Robolectric's queue, so every intent is matched to the click that made it; a
	 * click that starts nothing gives null there and the test fails.
	 */
	@Test
	public void itemsOpenTheirScreens() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Object[][] items = {
				{R.id.about, AboutActivity.class}, {R.id.duty, DutyActivity.class},
				{R.id.softwareMgr, SoftwareMgrActivity.class}, {R.id.feedback, FeedbackActivity.class},
				{R.id.purchaseMgr, PurchaseSettingActivity.class}};
		for (Object[] item : items) {
			settings.findViewById((Integer) item[0]).performClick();
			assertEquals(((Class<?>) item[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		// Subscriptions and downloads are pages of the user's manage screen.
		settings.findViewById(R.id.mySubribe).performClick();
		Intent subscriptions = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserManageActivity.class.getName(), subscriptions.getComponent().getClassName());
		// Both expected indexes are non-zero, so an intent without start_index, read with the
		// default 0, fails instead of passing.
		assertEquals(2, subscriptions.getIntExtra("start_index", 0));
		settings.findViewById(R.id.downloadMgr).performClick();
		Intent downloads = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserManageActivity.class.getName(), downloads.getComponent().getClassName());
		assertEquals(3, downloads.getIntExtra("start_index", 0));
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsWhatWasFreed() throws Exception {
		// The file is written before the activity is built, so the size shown at setup already
		// counts its 300 × 1024 = 307200 bytes.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[300 * 1024]);
		}
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingItemView item = (SettingItemView) settings.findViewById(R.id.memoryMgr);
		String before = item.getTip().getText().toString();
		// The tip must be a number of at least 300 followed by KB; passing the tip as the message
		// puts the shown text into any failure.
		assertTrue(before, before.endsWith("KB") && Double.parseDouble(before.replace("KB", "")) >= 300);
		item.performClick();
		// Clicking the item only asks; the cache is emptied when the ok view of the most recently
		// shown dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(cached.exists());
		assertEquals("0.0B", item.getTip().getText().toString());
		// The toast repeats the size shown before clearing, so the amount reported as freed is
		// what the tip said.
		assertEquals(before + "缓存清理完毕", AppHost.toast());
	}

	@Test
	public void updateCheckFindsThisVersionTheLatest() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update).performClick();
		assertTrue(AppHost.runUntil(() -> "已经是最新版本".equals(AppHost.toast()), 20000));
	}

	@Test
	public void updateCheckOffersANewerVersionWithFewerPartsAndDownloadsItIntoTheAppsOwnFolder() throws Exception {
		// This app is 1.0.
		AppHost.startWithData(Uri.parse(RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0)
				.getString("mrpBaseUrl", "")).getPort(), data -> data.getAsJsonObject("version").addProperty("version", "2"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.update).performClick();
		// Waiting for a dialog that holds an R.id.context view tells the update offer apart from
		// no dialog at all; runUntil's result is asserted, so a timeout fails the test.
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.context) != null, 20000));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The intent that the ok click started is handed to buildService; create() then
		// startCommand(0, 1) run the service's onCreate and onStartCommand on the test thread,
		// after storage was marked mounted.
		Robolectric.buildService(UpdateAppService.class, shadowOf(settings).getNextStartedService()).create().startCommand(0, 1);
		// The download (from no address here) is left; the next test starts as a new process would.
		MyApplication.exitOnBack = false;
		String own = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
		// The added slash stops a sibling folder whose name only begins with the same path from
		// passing.
		assertTrue(UpdateAppService.apkPath, UpdateAppService.apkPath.startsWith(own + "/"));
	}

	@Test
	public void loggedOutHasNoLogoutAndBackReturnsHome() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeComicActivity.class.getName(), home.getComponent().getClassName());
		// Back opens the home screen with activityCode 106 and finishes the settings screen; a
		// missing extra reads as 0 and fails.
		assertEquals(106L, home.getLongExtra("activityCode", 0));
		assertTrue(settings.isFinishing());
	}
}
