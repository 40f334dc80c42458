/*
 * Tints the status and navigation bars through StatusBarTint; the two methods do the same steps
 * and differ only in color.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.cf.xinmanhua.common.StatusBarTint;

public class StatusBarUtil {
	/**
	 * 适应安卓版本，使用不同的代码，使状态栏成为红色。
	 */
	public static void applyRedStatusBar(Activity activity) {
		// Below KitKat (API 19) the call does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint tintManager = new StatusBarTint(activity);
			// The navigation bar gets the same color as the status bar.
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#F43334"));
		}
	}

	/**
	 * 适应安卓版本，使用不同的代码，使状态栏成为黑色。
	 */
	public static void applyBlackStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarTint tintManager = new StatusBarTint(activity);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.BLACK);
		}
	}

}
