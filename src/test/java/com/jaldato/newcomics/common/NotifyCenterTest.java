package com.jaldato.newcomics.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.service.TimerService;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * NotifyCenter, bound by every screen (BaseActivity), tells the bound screen when the network
 * drops and comes back; MyAlarmBroadCast, the repeating alarm's receiver, starts TimerService.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyCenterTest {

	private Application app;

	@Before
	public void start() throws Exception {
		AppHost.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		AppHost.stop();
	}

	@Test
	public void boundScreenIsToldWhenTheNetworkDropsAndReturns() {
		// Creating the splash screen gives NotifyCenter a screen to bind, and the idle lets that
		// bind connect. The bind can connect because AppHost.start registered each manifest
		// service's binder.
		Robolectric.buildActivity(SplashActivity.class).create();
		shadowOf(Looper.getMainLooper()).idle();

		setNetwork(false);
		// toast() reads the latest toast's tip view, so each assertion sees only the message from
		// the change just made.
		assertEquals("网络错误，请检查网络设置", AppHost.toast());
		setNetwork(true);
		assertEquals("网络已切换到wifi状态", AppHost.toast());
	}

	@Test
	public void alarmStartsTheUpdateCheck() {
		// The explicit intent goes to the receiver class alone, and the idle runs its onReceive
		// before the started-service queue is read.
		app.sendBroadcast(new Intent(app, MyAlarmBroadCast.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// A null active network reads as disconnected; the connected case is a Wi-Fi network,
		// which the wifi message expects.
		shadowOf(cm).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
