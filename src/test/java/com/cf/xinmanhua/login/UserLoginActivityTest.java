package com.cf.xinmanhua.login;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.user.AccountInfoActivity;
import com.cf.xinmanhua.user.UserManageActivity;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Phone login, registration and password reset, against the API stand-in and the SMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Before
	public void startHost() throws Exception {
		AppHost.startConfigured();
	}

	@After
	public void stopHost() {
		AppHost.stop();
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
	public void registeringSendsTheCodeOnlyToANewNumber() throws Exception {
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
		activity.findViewById(R.id.txt_gotoRegister).performClick();
		((EditText) activity.findViewById(R.id.edit_PNum)).setText(PHONE);
		activity.findViewById(R.id.btnSend).performClick();
		assertTrue(runUntil(() -> "该手机号已注册过".equals(toast()), 20000));
		assertEquals(View.GONE, activity.findViewById(R.id.edit_verifyCode).getVisibility());

		activity.findViewById(R.id.txt_gotoRegister).performClick();
		((EditText) activity.findViewById(R.id.edit_PNum)).setText("13912345678");
		activity.findViewById(R.id.btnSend).performClick();
		assertTrue(runUntil(() -> activity.hintText.getText().toString().startsWith("验证码已发送到此号"), 20000));

		String code = smsCode("13912345678");
		EditText codeEdit = (EditText) activity.findViewById(R.id.edit_verifyCode);
		codeEdit.setText(code.equals("1111") ? "2222" : "1111");
		((EditText) activity.findViewById(R.id.edit_Pword)).setText("newuser1");
		activity.findViewById(R.id.btnRegister).performClick();
		assertTrue(runUntil(() -> "验证码错误".equals(activity.informText.getText().toString()), 20000));
		assertFalse(AppHolder.getLoginManager().isLoggedIn());

		codeEdit.setText(code);
		activity.findViewById(R.id.btnRegister).performClick();
		assertTrue(AppHost.texts(activity), runUntil(activity::isFinishing, 20000));
		assertTrue(AppHolder.getLoginManager().isLoggedIn());
		assertTrue(AppHolder.getSession().getComicId() > 10001);
		Activity account = Robolectric.buildActivity(AccountInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class)).setup().get();
		assertTrue(AppHost.texts(account), AppHost.texts(account).contains("13912345678"));
		AppHolder.getLoginManager().logout(null);
		assertTrue(login("13912345678", "newuser1", "\u0000").isFinishing());
	}

	/** The code the SMS stand-in sent to the number: the last one its log line names. */
	private static String smsCode(String phone) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.contains(phone)) {
				code = item.msg.substring(item.msg.length() - 4);
			}
		}
		return code;
	}

	@Test
	public void resetChecksTheNumberAndTheNewPasswordLogsIn() throws Exception {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)).setup().get();
		reset.phoneEdit.setText("13900000000");
		reset.nextStepButton.performClick();
		assertTrue(runUntil(() -> "该手机号未注册".equals(toast()), 20000));
		assertEquals(View.GONE, reset.findViewById(R.id.complete_layout).getVisibility());

		reset.phoneEdit.setText(PHONE);
		reset.nextStepButton.performClick();
		assertTrue(runUntil(() -> reset.findViewById(R.id.complete_layout).isShown(), 20000));
		String code = smsCode(PHONE);
		reset.verifyCodeEdit.setText(code.equals("1111") ? "2222" : "1111");
		reset.passwordEdit.setText("newpass1");
		reset.findViewById(R.id.btnComplete).performClick();
		assertTrue(runUntil(() -> "验证码错误".equals(toast()), 20000));
		assertFalse(reset.isFinishing());
		reset.verifyCodeEdit.setText(code);
		reset.findViewById(R.id.btnComplete).performClick();
		assertTrue(runUntil(reset::isFinishing, 20000));
		assertTrue(login(PHONE, "newpass1", "\u0000").isFinishing());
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
