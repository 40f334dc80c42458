package com.cf.xinmanhua.signin;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily sign-in on the records screen and the H5 screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SigninRecordsActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void signingInIsRecordedByTheServerAndShown() throws Exception {
		login(PHONE, "comic123", "\u0000");
		SigninRecordsActivity records = open(SigninRecordsActivity.class);
		String texts = AppHost.runUntilShown(records, "已签到", 5000);
		assertTrue(texts, texts.contains("还未签到， 已签到0天") && texts.contains("只差10天"));
		records.findViewById(R.id.signinOKButton).performClick();
		texts = AppHost.runUntilShown(records, "签到成功！", 10000);
		assertTrue(texts, texts.contains("签到成功！已签到1天") && texts.contains("只差9天"));
		assertFalse(records.findViewById(R.id.signinOKButton).isEnabled());
		assertEquals(35, AppHolder.getSession().getVersion());
		// Opened again, the screen reads the day from the server's task list.
		SigninRecordsActivity again = open(SigninRecordsActivity.class);
		texts = AppHost.runUntilShown(again, "已签到", 5000);
		assertTrue(texts, texts.contains("签到成功！已签到1天"));
		assertFalse(again.findViewById(R.id.signinOKButton).isEnabled());
	}

	@Test
	public void theH5ScreenSignsInOnceADay() throws Exception {
		login(PHONE, "comic123", "\u0000");
		SigninWithH5Activity first = open(SigninWithH5Activity.class);
		assertTrue(runUntil(() -> AppHolder.getSession().getVersion() == 35, 10000));
		// The second sign-in the same day is refused: no more coins, still one day.
		SigninWithH5Activity.resultReceived = false;
		SigninWithH5Activity second = open(SigninWithH5Activity.class);
		assertTrue(runUntil(() -> SigninWithH5Activity.resultReceived, 10000));
		AppHost.idle(1000);
		assertEquals(35, AppHolder.getSession().getVersion());
		assertFalse(first.isFinishing() || second.isFinishing());
		String texts = AppHost.runUntilShown(open(SigninRecordsActivity.class), "已签到", 5000);
		assertTrue(texts, texts.contains("签到成功！已签到1天"));
	}

	@Test
	public void theH5ScreenWithoutASessionShowsTheErrorState() throws Exception {
		SigninWithH5Activity activity = open(SigninWithH5Activity.class);
		// The server refuses the sign-in: no result comes, and the screen's delayed check shows the error.
		assertTrue(runUntil(() -> AppHost.texts(activity).contains(activity.getString(R.string.load_again_tip)), 10000));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingpage).getVisibility());
		assertTrue(AppHost.texts(activity), AppHost.texts(activity).contains(activity.getString(R.string.load_again_tip)));
	}
}
