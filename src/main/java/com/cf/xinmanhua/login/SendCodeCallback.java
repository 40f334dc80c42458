/*
 * Acts as LoginManager's ViewController while the login screen checks a phone number before
 * sending an SMS code; only showError does any work. Reply 1023 shows a phone-format error. Reply
 * 1028 requests the SMS code, starts the countdown and records the send time and count. Reply -2
 * shows a connection toast. Any other code shows an already-registered toast and returns to login
 * mode. Every path then restores a new LoginCallback.
 */
package com.cf.xinmanhua.login;

import android.content.SharedPreferences;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.cf.xinmanhua.callback.ViewController;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;

class SendCodeCallback extends ViewController {
	final UserLoginActivity activity;
	private final String phoneNumber;
	private final int sendCount;

	SendCodeCallback(UserLoginActivity context, String phoneNumber,
			int sendCount) {
		this.activity = context;
		this.phoneNumber = phoneNumber;
		this.sendCount = sendCount;
	}

	@Override
	public void reset() {
	}

	@Override
	public void release() {
	}

	@Override
	public void showError(int res, String msg) {
		if (1023 == res) {
			activity.informText.setText(R.string.login_wrongPhonNum); // 号码格式错误
			// The send button is re-enabled on every path except 1028; there, VerifyCodeCountdown
			// re-enables it when it reaches zero.
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setTextColor(activity.getResources()
					.getColor(R.color.xmh_red));
		} else if (1028 == res) {
			// Asks the SMS SDK to send a code to the number given at construction.
			SMSSDK.getVerificationCode("86", phoneNumber);
			activity.smsEventHandler.post(new VerifyCodeCountdown(this));
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"historydata", 0).edit();
			// The time is stored only on the first send (sendCount 0), so it marks when counting
			// began. The count is kept per number; for example, sendCount 2 writes 3.
			if (sendCount == 0)
				editor.putLong("send_verifycode_time" + phoneNumber,
						System.currentTimeMillis());
			editor.putInt("send_verifycode_count" + phoneNumber,
					sendCount + 1);
			editor.commit();
		} else if (-2 == res) {
			CustomToast.getInstance(activity, "连接服务失败，请重试",
					Toast.LENGTH_SHORT).show(true,
					R.drawable.toast_jb);
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setTextColor(activity.getResources()
					.getColor(R.color.xmh_red));
		} else {
			CustomToast.getInstance(activity, "该手机号已注册过",
					Toast.LENGTH_SHORT).show(true,
					R.drawable.toast_jb);
			activity.showLoginMode(); // 返回登录
			activity.sendCodeButton.setClickable(true);
			activity.sendCodeButton.setTextColor(activity.getResources()
					.getColor(R.color.xmh_red));
		}
		// Runs after every branch, so this callback handles exactly one reply before it is
		// replaced.
		AppHolder.getLoginManager().setLoginCallback(activity.new LoginCallback());
	}

	@Override
	public void applyState(ComicInfo session) {
	}

	@Override
	public void refresh() {
	}
}
