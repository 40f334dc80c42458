/*
 * Delayed step that hides the loading page and builds the detail screen, reaching the activity
 * through the logo and detail listeners.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

class LogoHideRunnable implements Runnable {
    final LogoLoadListener parent;

    LogoHideRunnable(LogoLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.activity.loadingPage.setVisibility(View.GONE);
        this.parent.parent.activity.initUi();
    }
}
