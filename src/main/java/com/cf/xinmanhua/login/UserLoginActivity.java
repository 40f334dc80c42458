/*
 * Runs a screen that switches between a login form and a registration form sharing one phone
 * field, and checks input locally before anything goes out. Each phone path writes the number,
 * password and code into the shared session object through setUpdateTime, setLastChapterId and
 * setLastReadPage, with chapter index 4. Login then asks LoginManager to request, while
 * registration first asks SMSSDK to verify the code. LoginCallback turns LoginManager's answers
 * into a progress dialog, an error text or a finished activity, and a "wid" extra adds a
 * read-status fetch first.
 */
package com.cf.xinmanhua.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.sync.SyncManager;
import com.cf.xinmanhua.callback.ViewController;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

/**
 * Phone login (number and password), phone registration (SMS code) and the QQ, WeChat and Weibo
 * buttons; every path ends in LoginManager's login request and the server's answer.
 */
public class UserLoginActivity extends Activity implements View.OnClickListener {

	TextView informText;
	TextView hintText;
	Button sendCodeButton;
	/**
	 * Starts true so the terms box begins checked; register refuses while it is false.
	 */
	boolean agreeProtocol = true;
	final UserLoginHandler smsEventHandler = new UserLoginHandler(this);

	private SmsEventHandler smsHandler;
	private LinearLayout loginLayout;
	private LinearLayout registerLayout;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verifyCodeEdit;
	private CheckBox protocolCheck;
	private Dialog loggingInDialog;
	private int comicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_login);
		StatusBarUtil.applyRedStatusBar(this);

		// A positive id makes a successful login fetch that comic's read status before closing;
		// the default 0 skips it.
		comicId = getIntent().getIntExtra("wid", 0);
		findViewById(R.id.bar).setOnClickListener(this);
		informText = (TextView) findViewById(R.id.text_inform);
		hintText = (TextView) findViewById(R.id.text_hint);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		phoneEdit = (EditText) findViewById(R.id.edit_PNum);
		passwordEdit = (EditText) findViewById(R.id.edit_Pword);
		verifyCodeEdit = (EditText) findViewById(R.id.edit_verifyCode);
		sendCodeButton = (Button) findViewById(R.id.btnSend);
		protocolCheck = (CheckBox) findViewById(R.id.chk_register);
		protocolCheck.setChecked(agreeProtocol);
		protocolCheck.setOnCheckedChangeListener(new UserLoginCheckListener(this));
		int[] clickable = { R.id.btnLogin, R.id.txt_forgetPword, R.id.txt_gotoRegister,
				R.id.btnSend, R.id.btnRegister, R.id.txt_protocol, R.id.btn_qq_login,
				R.id.btn_weixin_login, R.id.btn_weibo_login };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}

		// Prefills the last number saved under login_phoneNumber in the commoncfg preferences;
		// null means none was saved.
		String lastPhone = getSharedPreferences("commoncfg", 0).getString("login_phoneNumber", null);
		if (lastPhone != null) {
			phoneEdit.setText(lastPhone);
		}
		// If both flags are set, the reset message wins.
		if (getIntent().getBooleanExtra("resetPW", false)) {
			informText.setText(R.string.login_resetPWSucceed);
		} else if (getIntent().getBooleanExtra("modifyPW", false)) {
			informText.setText(R.string.login_modifyPWSucceed);
		}

		smsHandler = new SmsEventHandler(smsEventHandler);
		SMSSDK.registerEventHandler(smsHandler);
		// init gets a fresh LoginCallback; each phone action below installs its own callback again
		// before it sends anything.
		AppHolder.getLoginManager().init(this, new LoginCallback());
		showLoginMode();
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsHandler);
		// Clears the callback so LoginManager stops calling into this closing activity.
		AppHolder.getLoginManager().setLoginCallback(null);
		dismissLoggingIn();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on only when LoginManager holds an SSO handler, so an authorization
		// started from this screen can complete.
		if (AppHolder.getLoginManager().getSsoHandler() != null) {
			AppHolder.getLoginManager().getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** Shows the phone and password form. */
	void showLoginMode() {
		loginLayout.setVisibility(View.VISIBLE);
		registerLayout.setVisibility(View.GONE);
		verifyCodeEdit.setVisibility(View.GONE);
		hintText.setText("");
	}

	/** Shows the registration form: verification code, password and the terms. */
	void showRegisterMode() {
		loginLayout.setVisibility(View.GONE);
		registerLayout.setVisibility(View.VISIBLE);
		verifyCodeEdit.setVisibility(View.VISIBLE);
		informText.setText("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The branches run in order. The first seven ids act without a network check, so any other
		// id, which here means only the three third-party buttons, needs a network first; without
		// one, an error text is shown and no login starts.
		if (id == R.id.bar) {
			finish();
		} else if (id == R.id.btnLogin) {
			loginWithPhone();
		} else if (id == R.id.txt_forgetPword) {
			// The reset screen replaces this one rather than stacking on top of it.
			startActivity(new Intent(this, ResetPasswordActivity.class));
			finish();
		} else if (id == R.id.txt_gotoRegister) {
			showRegisterMode();
		} else if (id == R.id.btnSend) {
			sendVerifyCode();
		} else if (id == R.id.btnRegister) {
			register();
		} else if (id == R.id.txt_protocol) {
			startActivity(new Intent(this, RegisterProtocolActivity.class));
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			informText.setText(R.string.login_NoNetThird);
		} else if (id == R.id.btn_qq_login) {
			AppHolder.getLoginManager().loginWithQq();
		} else if (id == R.id.btn_weixin_login) {
			AppHolder.getLoginManager().loginWithWeixin();
		} else if (id == R.id.btn_weibo_login) {
			AppHolder.getLoginManager().loginWithWeibo();
		}
	}

	private boolean checkPhone(String phone) {
		// Callers pass trimmed text, so the value is never null. Unlike validatePhone in the reset
		// screen, this leaves the error text unchanged on success.
		if (phone.length() == 0) {
			informText.setText(R.string.login_informNoPhoneNum);
			return false;
		}
		if (!phone.matches("1\\d{10}")) {
			informText.setText(R.string.login_wrongPhonNum);
			return false;
		}
		return true;
	}

	private boolean checkPassword(String password) {
		if (password.length() == 0) {
			informText.setText(R.string.login_NoPassword);
			return false;
		}
		// Length is counted untrimmed, so spaces count: 6 to 12 characters pass, while "abc12" (5)
		// or a 13-character password fails.
		if (password.length() < 6 || password.length() > 12) {
			informText.setText(R.string.login_wrongPassword);
			return false;
		}
		return true;
	}

	/** Logs in with number and password (logintype 4); the server checks both. */
	private void loginWithPhone() {
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Short-circuit order means the password is checked, and its error shown, only once the
		// number is valid.
		if (!checkPhone(phone) || !checkPassword(password)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			informText.setText(R.string.login_NoNetPhone);
			return;
		}
		informText.setText("");
		ComicInfo session = AppHolder.getSession();
		session.setUpdateTime(phone);
		session.setLastChapterId(password);
		session.setLastReadPage("");
		session.setChapterIndex(4);
		// A fresh callback replaces any SendCodeCallback that sendVerifyCode may have left
		// installed.
		AppHolder.getLoginManager().setLoginCallback(new LoginCallback());
		AppHolder.getLoginManager().saveLoginPhoneAndRequest();
	}

	/**
	 * Asks the server about the number first; SendCodeCallback sends the SMS code only when the
	 * number is not registered yet.
	 */
	private void sendVerifyCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			informText.setText(R.string.login_NoNetSendCode);
			return;
		}
		// Five or more codes already sent to this number block another; a count of 4 still lets
		// one through.
		int sendCount = CommonUtils.getVerifyCodeCount(phone);
		if (5 <= sendCount) {
			informText.setText(R.string.login_UnableSendVerifyCode);
			return;
		}
		informText.setText("");
		ComicInfo session = AppHolder.getSession();
		session.setUpdateTime(phone);
		session.setLastChapterId("");
		session.setLastReadPage("");
		session.setChapterIndex(4);
		// Greyed and unclickable so the button cannot be tapped again while the request is out.
		sendCodeButton.setClickable(false);
		sendCodeButton.setTextColor(getResources().getColor(R.color.xmh_gray));
		// SendCodeCallback gets the number and the count read above.
		AppHolder.getLoginManager().setLoginCallback(new SendCodeCallback(this, phone, sendCount));
		AppHolder.getLoginManager().saveLoginPhoneAndRequest();
	}

	/** Submits the SMS code; UserLoginHandler sends the login request once the code is verified. */
	private void register() {
		String phone = phoneEdit.getText().toString().trim();
		String code = verifyCodeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (!checkPhone(phone)) {
			return;
		}
		// Checks run in order: number, code, password, terms, network, and the first failure sets
		// the message.
		if (code.length() == 0) {
			informText.setText(R.string.login_NoVerifyCode);
			return;
		}
		if (!checkPassword(password)) {
			return;
		}
		if (!agreeProtocol) {
			informText.setText(R.string.login_disagreeprotocol);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			informText.setText(R.string.login_NoNetRegister);
			return;
		}
		ComicInfo session = AppHolder.getSession();
		session.setUpdateTime(phone);
		session.setLastChapterId(password);
		session.setLastReadPage(code);
		session.setChapterIndex(4);
		AppHolder.getLoginManager().setLoginCallback(new LoginCallback());
		// Submitted with country code 86; the login request waits for SMSSDK's verification event.
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	/**
	 * The field is cleared even when the dialog was not showing, so reset can create a new one
	 * later.
	 */
	private void dismissLoggingIn() {
		if (loggingInDialog != null && loggingInDialog.isShowing()) {
			loggingInDialog.dismiss();
		}
		loggingInDialog = null;
	}

	private void showToast(String text) {
		CustomToast.getInstance(this, text, Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	}

	/** Receives LoginManager's progress for this screen. */
	class LoginCallback extends ViewController {

		@Override
		public void reset() {
			// Shows at most one dialog at a time, and none while the activity is finishing.
			if (loggingInDialog == null && !isFinishing()) {
				loggingInDialog = DialogHelper.showLoggingIn(UserLoginActivity.this);
				loggingInDialog.show();
			}
		}

		@Override
		public void showError(int requestId, String errmsg) {
			dismissLoggingIn();
			// The error text comes straight from LoginManager and replaces any earlier message.
			informText.setText(errmsg);
		}

		@Override
		public void applyState(ComicInfo state) {
			dismissLoggingIn();
			if (comicId > 0) {
				SyncManager.fetchReadStatus(comicId, new LoginResultCallback(this, state));
			} else {
				onLoginSuccess(state);
			}
		}

		@Override
		public void refresh() {
			dismissLoggingIn();
		}

		@Override
		public void release() {
			dismissLoggingIn();
			// This screen reads release as the WeChat app not being installed.
			showToast(getString(R.string.WeiXin_notinstall));
		}

		void onLoginSuccess(ComicInfo state) {
			// RESULT_OK tells the caller that the login went through.
			setResult(RESULT_OK);
			finish();
		}
	}
}
