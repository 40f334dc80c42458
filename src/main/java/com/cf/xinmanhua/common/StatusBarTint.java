package com.cf.xinmanhua.common;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the system status bar and navigation bar of an activity's window in one colour.
 */
public class StatusBarTint {

	private final Window window;
	private boolean statusBarTintEnabled;
	private boolean navigationBarTintEnabled;

	public StatusBarTint(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTintEnabled = enabled;
	}

	/** Applies the colour to each bar whose tint is enabled. */
	public void setTintColor(int color) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (statusBarTintEnabled) {
			window.setStatusBarColor(color);
		}
		if (navigationBarTintEnabled) {
			window.setNavigationBarColor(color);
		}
	}
}
