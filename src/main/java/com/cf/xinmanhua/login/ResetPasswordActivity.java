/*
 * Holds the state of a two-step reset screen whose click listeners and ResetPasswordHandler work
 * through its package-visible fields and methods. onCreate wires the views and starts on the first
 * step, with the complete layout hidden and the password masked. It also registers an SMSSDK event
 * handler that forwards to eventHandler, and onDestroy unregisters it. showCompleteStep swaps the
 * layouts and starts the countdown on that same handler.
 */
package com.cf.xinmanhua.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.util.StatusBarUtil;

/**
 * Password reset: the number is checked with the server, an SMS code is sent, and the verified
 * code goes with the new password to the phone login request (ResetPasswordHandler).
 */
public class ResetPasswordActivity extends Activity {

	String phoneNumber;
	String verifyCode;
	String password;
	boolean passwordVisible;

	TextView informText;
	TextView hintText;
	TextView timeText;
	EditText phoneEdit;
	EditText verifyCodeEdit;
	EditText passwordEdit;
	Button nextStepButton;
	final ResetPasswordHandler eventHandler = new ResetPasswordHandler(this);

	private SmsEventHandler smsHandler;
	private LinearLayout nextStepLayout;
	private View completeLayout;
	private ImageButton eyesButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpassword);
		StatusBarUtil.applyRedStatusBar(this);

		findViewById(R.id.ibtn_back).setOnClickListener(new ResetPasswordBackClickListener(this));
		informText = (TextView) findViewById(R.id.text_inform);
		hintText = (TextView) findViewById(R.id.text_hint);
		timeText = (TextView) findViewById(R.id.txt_time);
		nextStepLayout = (LinearLayout) findViewById(R.id.nextStep_layout);
		completeLayout = findViewById(R.id.complete_layout);
		phoneEdit = (EditText) findViewById(R.id.edit_PNum);
		verifyCodeEdit = (EditText) findViewById(R.id.edit_verifyCode);
		passwordEdit = (EditText) findViewById(R.id.edit_Pword);
		nextStepButton = (Button) findViewById(R.id.btnNextStep);
		nextStepButton.setOnClickListener(new ResetPasswordSendCodeClickListener(this));
		eyesButton = (ImageButton) findViewById(R.id.btnEyes);
		eyesButton.setOnClickListener(new ResetPasswordPasswordToggleListener(this));
		findViewById(R.id.btnComplete).setOnClickListener(new ResetPasswordSubmitClickListener(this));
		completeLayout.setVisibility(View.GONE);
		// setPasswordVisible reads passwordEdit and eyesButton, so it has to run after both have
		// been found.
		setPasswordVisible(false);

		// Kept in a field so onDestroy unregisters the very instance that was registered here.
		smsHandler = new SmsEventHandler(eventHandler);
		SMSSDK.registerEventHandler(smsHandler);
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(smsHandler);
		super.onDestroy();
	}

	/**
	 * Accepts only 11 digits beginning with 1: "13800000000" passes, while a 10-digit number or
	 * one starting with 2 fails. Only on success is the error text cleared; null or empty input
	 * gets its own message.
	 */
	boolean validatePhone(String phone) {
		if (phone == null || phone.length() == 0) {
			showInformError(R.string.login_informNoPhoneNum);
			return false;
		}
		if (!phone.matches("1\\d{10}")) {
			showInformError(R.string.login_wrongPhonNum);
			return false;
		}
		informText.setText("");
		return true;
	}

	void showInformError(int resId) {
		informText.setText(resId);
	}

	/** Second step: the code was sent, so ask for it and the new password. */
	void showCompleteStep() {
		nextStepLayout.setVisibility(View.GONE);
		completeLayout.setVisibility(View.VISIBLE);
		hintText.setText(getString(R.string.login_nextStep_hint) + phoneNumber);
		// The countdown task is posted to eventHandler, the same handler that receives the SMS
		// events.
		eventHandler.post(new ResetCountdownTask(this));
	}

	void setPasswordVisible(boolean visible) {
		passwordVisible = visible;
		// Text class with the visible-password variation shows the characters; the password
		// variation masks them.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | (visible
				? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// Puts the cursor after the last character again, whatever the input type change did to
		// it.
		passwordEdit.setSelection(passwordEdit.getText().length());
		eyesButton.setSelected(visible);
	}

	void showToast(int resId) {
		showToast(getString(resId));
	}

	void showToast(String text) {
		CustomToast.getInstance(this, text, Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
	}
}
