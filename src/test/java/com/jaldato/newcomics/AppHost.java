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
import android.widget.EditText;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.splash.SplashActivity;
import com.jaldato.newcomics.util.DatabaseHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;

/**
 * What the Android host does for the app under Robolectric: the API stand-in on 127.0.0.1 with the
 * commoncfg preference mrpBaseUrl pointed at it, the manifest's services created so that binding
 * to them connects, and the main looper run while the app works.
 */
public final class AppHost {

	/** The stand-in's account. */
	public static final String PHONE = "13800000000";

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

	/**
	 * start, then the splash's config request, run until its answer from this server has replaced
	 * the app's config (a static one, empty in a run's first test or left over from an earlier one).
	 */
	public static void startConfigured() throws Exception {
		start();
		String base = "http://127.0.0.1:" + port + "/";
		ApiConfig before = MyApplication.appConfig;
		Robolectric.buildActivity(SplashActivity.class).create();
		if (!runUntil(() -> MyApplication.appConfig != before && base.equals(MyApplication.appConfig.resolvedBaseUrl), 20000)) {
			throw new AssertionError("no config from " + base);
		}
	}

	/** Restarts the stand-in on port (0: a free one) with its data.json as change leaves it. */
	public static ApiServer startWithData(int port, Consumer<JsonObject> change) throws Exception {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/apiserver/src/apiserver/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(data);
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return ApiServer.start(port, file.getPath());
	}

	/**
	 * Logs out as the app does and stops the stand-in: no session (nor its task list and sign-in
	 * state, which the app keeps in statics) outlives the test.
	 */
	public static void stop() {
		AppHolder.getLoginManager().logout(null);
		SigninWithH5Activity.signStatus = null;
		ApiServer.stop();
	}

	/** Runs the main looper (and its clock) at least once, until the condition holds or the time is up; answers the condition. */
	public static boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		for (long end = System.currentTimeMillis() + timeoutMs; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (done.getAsBoolean() || System.currentTimeMillis() > end) {
				return done.getAsBoolean();
			}
		}
	}

	/** Runs the main looper for that time, where a test checks that something does not happen. */
	public static void idle(long ms) throws InterruptedException {
		runUntil(() -> false, ms);
	}

	/** Runs the main looper (and its clock) until the activity starts another one. */
	public static Intent runUntilStarted(Activity activity, long timeoutMs) throws InterruptedException {
		Intent[] started = new Intent[1];
		if (!runUntil(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs)) {
			throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
		}
		return started[0];
	}

	/** Runs the main looper until the screen shows the text; answers the texts it shows. */
	public static String runUntilShown(Activity activity, String text, long timeoutMs) throws InterruptedException {
		return runUntilShown(activity.getWindow().getDecorView(), text, timeoutMs);
	}

	/** Runs the main looper until the view (a page of a pager, say) shows the text; answers the texts it shows. */
	public static String runUntilShown(View view, String text, long timeoutMs) throws InterruptedException {
		runUntil(() -> texts(view).contains(text), timeoutMs);
		return texts(view);
	}

	/** The texts the screen shows, in view order. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts the view and those in it show, in view order. */
	public static String texts(View view) {
		return String.join(" | ", texts(view, new ArrayList<>()));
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

	/** The next start of an activity of that type (other starts before it are dropped), or null. */
	public static Intent started(Class<? extends Activity> type) {
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		return null;
	}

	/** The text of the last toast shown (the app's CustomToast view), or "". */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tip)).getText().toString();
	}

	/** Fills the login form, presses login and runs the app until the screen closes or shows the text. */
	public static UserLoginActivity login(String phone, String password, String until) throws Exception {
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.edit_PNum)).setText(phone);
		((EditText) activity.findViewById(R.id.edit_Pword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
		runUntil(() -> activity.isFinishing() || texts(activity).contains(until), 20000);
		return activity;
	}

	/** As at the app's next start: a new helper on the app's database file and a new session loaded from it. */
	public static ComicInfo restart() {
		AppBootstrap.databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "newcomic.db", null, 6);
		AppHolder.init();
		AppHolder.getSession().load();
		return AppHolder.getSession();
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
