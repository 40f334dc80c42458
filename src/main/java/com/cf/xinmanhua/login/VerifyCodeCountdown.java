/*
 * Counts down 60 seconds on the login screen after a code is sent, rewriting the hint each second
 * through the activity's smsEventHandler. At zero it re-enables and recolors the send button and
 * clears the hint. The decrement comes before display, so the first run shows 59.
 */
package com.cf.xinmanhua.login;

import com.cf.xinmanhua.R;

class VerifyCodeCountdown implements Runnable {
	int remainingSecs;
	final SendCodeCallback sendCallback;

	VerifyCodeCountdown(SendCodeCallback sendCallback) {
		this.sendCallback = sendCallback;
		this.remainingSecs = 60;
	}

	@Override
	public void run() {
		if (remainingSecs > 0) {
			sendCallback.activity.hintText.setText("验证码已发送到此号，如未收到"
					+ --remainingSecs + "秒后请重新发送");
			sendCallback.activity.smsEventHandler.postDelayed(this, 1000);
		} else {
			sendCallback.activity.sendCodeButton.setClickable(true);
			sendCallback.activity.sendCodeButton.setTextColor(sendCallback.activity.getResources().getColor(R.color.xmh_red));
			sendCallback.activity.hintText.setText("");
		}
	}
}
