/*
 * Keeps process-wide state in static fields: a ComicInfo session and a LoginManager, both created
 * by init, plus one shared loading dialog. init must run before getSession or getLoginManager, or
 * they return null. showLoading and hideLoading work on the same cached dialog.
 */
package com.cf.xinmanhua.model;

import android.app.Dialog;
import android.content.Context;

import com.cf.xinmanhua.login.LoginManager;
import com.jaldato.newcomics.common.DialogHelper;

public class AppHolder {
    private static ComicInfo session;
    private static LoginManager loginManager;
    private static Dialog loadingDialog;

    public static void init() {
        session = new ComicInfo();
        loginManager = new LoginManager();
    }

    public static ComicInfo getSession() {
        return session;
    }

    public static LoginManager getLoginManager() {
        return loginManager;
    }

    /**
     * Reuses the cached dialog only when it was built for an equal Context; for a null cache or a
     * different context it builds a new one through DialogHelper before showing it.
     */
    public static void showLoading(Context context) {
        if (AppHolder.loadingDialog == null) {
            AppHolder.loadingDialog = DialogHelper.showLoggingIn(context);
        } else if (!AppHolder.loadingDialog.getContext().equals(context)) {
            AppHolder.loadingDialog = DialogHelper.showLoggingIn(context);
        }

        AppHolder.loadingDialog.show();
    }

    /**
     * cancel leaves the field set, so a later showLoading with the same context shows the same
     * dialog again.
     */
    public static void hideLoading() {
        if (AppHolder.loadingDialog != null) {
            AppHolder.loadingDialog.cancel();
        }

    }
}
