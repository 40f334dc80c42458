package com.cf.xinmanhua.task;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.google.gson.JsonArray;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ApiRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CyclicBarrier;

/** The task list from the server, and claiming a finished task's reward. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerActivityTest {

	@Before
	public void startLoggedIn() throws Exception {
		AppHost.startConfigured();
		login(PHONE, "comic123", "\u0000");
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	private static TaskManagerActivity open() {
		return Robolectric.buildActivity(TaskManagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskManagerActivity.class)).setup().get();
	}

	@Test
	public void listsTheServersTasksAndAnOpenTaskHasNothingToClaim() throws Exception {
		TaskManagerActivity activity = open();
		String texts = AppHost.texts(activity);
		assertTrue(texts, texts.contains("新手任务") && texts.contains("修改昵称或头像") && texts.contains("每日任务")
				&& texts.contains("每日签到") && texts.contains("发表评论") && texts.contains("+20星币"));
		assertEquals(View.GONE, activity.findViewById(R.id.task_receive).getVisibility());
	}

	@Test
	public void finishedTasksRewardIsClaimedOnce() throws Exception {
		boolean[] renamed = {false};
		ApiRequests.updateNickname("新昵称", response -> renamed[0] = true, null);
		assertTrue(runUntil(() -> renamed[0], 10000));
		// Logged in again, the server's task list holds the finished task.
		login(PHONE, "comic123", "\u0000");
		TaskManagerActivity activity = open();
		View receive = activity.findViewById(R.id.task_receive);
		assertEquals(View.VISIBLE, receive.getVisibility());
		receive.performClick();
		assertTrue(runUntil(() -> !receive.isEnabled(), 10000));
		assertEquals(50, AppHolder.getSession().getVersion());
		// Claimed, the task is complete: the list leaves it out from then on.
		login(PHONE, "comic123", "\u0000");
		String texts = AppHost.texts(open());
		assertFalse(texts, texts.contains("新手任务"));
		assertEquals(50, AppHolder.getSession().getVersion());
	}

	@Test
	public void aClaimTheServerRefusesIsToldAsFailedAndNotCompleted() throws Exception {
		boolean[] completed = {false};
		// The newbie task (tid 2) is still open: the server refuses its reward.
		open().requestTask(new CyclicBarrier(1, () -> completed[0] = true), 2, 0, 2, 0);
		assertTrue(runUntil(() -> "加载失败".equals(AppHost.toast()), 10000));
		assertFalse(completed[0]);
	}

	@Test
	public void aServerListingTheDailyTaskFirstShowsBothTasksOnTheFirstOpening() throws Exception {
		// The server lists the daily task before the newbie task; the task screen, opened for the first time, shows both.
		AppHost.startWithData(Uri.parse(RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0)
				.getString("mrpBaseUrl", "")).getPort(), data -> {
			JsonArray tasks = data.getAsJsonArray("tasks");
			tasks.add(tasks.remove(0));
		});
		login(PHONE, "comic123", "\u0000");
		// As in a new process: no task screen has built its groups yet.
		Field groups = TaskManagerActivity.class.getDeclaredField("taskGroups");
		groups.setAccessible(true);
		groups.set(null, null);
		String texts = AppHost.texts(open());
		assertTrue(texts, texts.contains("新手任务") && texts.contains("每日任务") && texts.contains("每日签到"));
	}
}
