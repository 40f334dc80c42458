package com.cf.xinmanhua.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.cf.xinmanhua.user.AccountInfoActivity;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Phone and password login on the login screen, against the API stand-in's account. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	public static final String PHONE = "13800000000";

	@Before
	public void startHost() throws Exception {
		startLoggedOut();
	}

	@After
	public void stopHost() {
		stopLoggedOut();
	}

	/**
	 * The host and the splash's base URL, with no session left over from another test; runs until
	 * the server's config is read (a config cached by an earlier test names an older port).
	 */
	public static void startLoggedOut() throws Exception {
		AppHost.start();
		Robolectric.buildActivity(SplashActivity.class).create();
		AppHolder.getLoginManager().logout(null);
		String base = RuntimeEnvironment.getApplication().getSharedPreferences("commoncfg", 0).getString("mrpBaseUrl", "");
		runUntil(() -> MyApplication.appConfig.getTaskReportUrl().startsWith(base), 10000);
	}

	/** Leaves no session (nor its task list and sign-in state) to the next test. */
	public static void stopLoggedOut() {
		AppHolder.getLoginManager().logout(null);
		SigninWithH5Activity.signStatus = null;
		AppHost.stop();
	}

	/** Runs the main looper until the condition holds (or the time is up); answers the condition. */
	public static boolean runUntil(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		return done.getAsBoolean();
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
		runUntil(() -> activity.isFinishing() || AppHost.texts(activity).contains(until), 20000);
		return activity;
	}

	@Test
	public void phoneLoginHoldsTheUserAndTheAccountScreensShowIt() throws Exception {
		UserLoginActivity activity = login(PHONE, "comic123", "\u0000");
		assertTrue(AppHost.texts(activity), activity.isFinishing());
		assertTrue(AppHolder.getLoginManager().isLoggedIn());
		assertEquals(10001, AppHolder.getSession().getComicId());
		assertEquals(30, AppHolder.getSession().getVersion());
		Activity account = Robolectric.buildActivity(AccountInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)).setup().get();
		String texts = AppHost.texts(account);
		assertTrue(texts, texts.contains("读者小米") && texts.contains(PHONE));
		Activity manage = Robolectric.buildActivity(UserManageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserManageActivity.class)).setup().get();
		assertTrue(AppHost.texts(manage), AppHost.texts(manage).contains(PHONE));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		UserLoginActivity activity = login(PHONE, "wrong123", "密码错误");
		assertFalse(activity.isFinishing());
		assertTrue(AppHost.texts(activity), AppHost.texts(activity).contains("密码错误"));
		assertFalse(AppHolder.getLoginManager().isLoggedIn());
		assertEquals(0, AppHolder.getSession().getComicId());
		assertTrue(AppHolder.getSession().getRemark() == null || AppHolder.getSession().getRemark().isEmpty());
	}

	@Test
	public void thirdPartyLoginsOutOfReachLeaveNoSession() throws Exception {
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
		TextView inform = (TextView) activity.findViewById(R.id.text_inform);
		activity.findViewById(R.id.btn_qq_login).performClick();
		assertTrue(inform.getText().toString(), inform.getText().toString().contains("QQ sign-in is not available"));
		activity.findViewById(R.id.btn_weibo_login).performClick();
		assertTrue(inform.getText().toString(), inform.getText().toString().contains("Weibo sign-in is not available"));
		activity.findViewById(R.id.btn_weixin_login).performClick();
		assertEquals(activity.getString(R.string.WeiXin_notinstall), toast());
		assertFalse(activity.isFinishing());
		assertFalse(AppHolder.getLoginManager().isLoggedIn());
		assertEquals(0, AppHolder.getSession().getComicId());
	}
}
