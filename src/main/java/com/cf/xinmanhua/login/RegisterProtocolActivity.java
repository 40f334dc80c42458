/*
 * Shows the registration terms without a title bar, under a red status bar; tapping the bar view
 * hands off to RegisterProtocolCloseListener.
 */
package com.cf.xinmanhua.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.util.StatusBarUtil;

/**
 * The registration terms, opened from the login screen's terms link.
 */
public class RegisterProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_registerprotocol);
		StatusBarUtil.applyRedStatusBar(this);
		findViewById(R.id.bar).setOnClickListener(new RegisterProtocolCloseListener(this));
	}
}
