package com.jaldato.newcomics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * What the Android host does for the app under Robolectric: the API stand-in on 127.0.0.1 with the
 * commoncfg preference mrpBaseUrl pointed at it, the manifest's services created so that binding
 * to them connects, and the main looper run while the app works.
 */
public final class AppHost {

	/** One port for the whole run: addresses the app keeps in static fields stay valid from test to test. */
	private static int port;

	private AppHost() {
	}

	public static void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ApiServer server = ApiServer.start(port);
		port = server.getPort();
		app.getSharedPreferences("commoncfg", 0).edit()
				.putString("mrpBaseUrl", "http://127.0.0.1:" + port + "/").commit();
		ServiceInfo[] services = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : services) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
			Service service = Robolectric.buildService(type).create().get();
			Intent intent = new Intent(app, type);
			IBinder binder = service.onBind(intent);
			if (binder != null) {
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
			}
		}
	}

	public static void stop() {
		ApiServer.stop();
	}

	/** Runs the main looper (and its clock) until the activity starts another one. */
	public static Intent runUntilStarted(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(20);
		}
		throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
	}

	/** Runs the main looper until the screen shows the text; answers the texts it shows. */
	public static String runUntilShown(Activity activity, String text, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		String texts = "";
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			texts = texts(activity);
			if (texts.contains(text)) {
				break;
			}
			Thread.sleep(20);
		}
		return texts;
	}

	/** The texts the screen shows, in view order. */
	public static String texts(Activity activity) {
		return String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>()));
	}

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Prints the screen's activity and texts, and draws it to target/screens/NAME.png. */
	public static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("SCREEN " + activity.getClass().getName() + ": " + texts(activity));
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
