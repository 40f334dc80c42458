package com.cf.xinmanhua.user;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.started;
import static com.jaldato.newcomics.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screen and the nickname and password screens it opens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

	private AccountInfoActivity account;

	@Before
	public void startLoggedIn() throws Exception {
		AppHost.startConfigured();
		login(PHONE, "comic123", "\u0000");
		account = Robolectric.buildActivity(AccountInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)).setup().get();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	@Test
	public void nicknameIsChangedOnTheServer() throws Exception {
		account.findViewById(R.id.account_nickname).performClick();
		Intent edit = shadowOf(account).getNextStartedActivityForResult().intent;
		ModifyNicknameActivity activity = Robolectric.buildActivity(ModifyNicknameActivity.class, edit).setup().get();
		EditText field = (EditText) activity.findViewById(R.id.edt_nickname);
		assertEquals("读者小米", field.getText().toString());
		field.setText("星海读者");
		activity.findViewById(R.id.save).performClick();
		String done = account.getString(R.string.usersetting_modifynickname_success);
		assertTrue(toast(), runUntil(() -> toast().equals(done), 10000));
		// Logging in again reads the nickname back from the server.
		login(PHONE, "comic123", "\u0000");
		assertEquals("星海读者", AppHolder.getSession().getShareThemeHide());
	}

	private ModifyPasswordActivity changePassword(String oldPassword, String newPassword) {
		account.findViewById(R.id.account_modifyPW).performClick();
		ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class,
				started(ModifyPasswordActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.edt_oldPword)).setText(oldPassword);
		((EditText) activity.findViewById(R.id.edt_newPword)).setText(newPassword);
		activity.findViewById(R.id.btnComplete).performClick();
		return activity;
	}

	@Test
	public void changedPasswordLogsOutAndTheOldOneIsRefused() throws Exception {
		ModifyPasswordActivity activity = changePassword("comic123", "manga456");
		Intent[] login = {null};
		assertTrue(runUntil(() -> login[0] != null || (login[0] = started(UserLoginActivity.class)) != null, 10000));
		assertTrue(login[0].getBooleanExtra("modifyPW", false));
		assertFalse(AppHolder.getLoginManager().isLoggedIn());
		assertFalse(login(PHONE, "comic123", "密码错误").isFinishing());
		assertTrue(login(PHONE, "manga456", "\u0000").isFinishing());
		assertTrue(AppHolder.getLoginManager().isLoggedIn());
	}

	@Test
	public void wrongOldPasswordIsRefusedAndTheSessionStays() throws Exception {
		ModifyPasswordActivity activity = changePassword("wrong123", "manga456");
		assertTrue(toast(), runUntil(() -> toast().equals("原密码错误"), 10000));
		assertFalse(activity.isFinishing());
		assertTrue(AppHolder.getLoginManager().isLoggedIn());
	}
}
