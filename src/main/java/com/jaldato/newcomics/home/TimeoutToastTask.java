/*
 * Sign-in timeout check. If no answer has arrived when it runs, it cancels the loading dialog and
 * shows a timeout toast; otherwise it does nothing.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class TimeoutToastTask implements Runnable {
    @Override
    public void run() {
        if (!HomeActivity.signInAnswered) {
            HomeActivity.loadingDialog.cancel();
            CustomToast.getInstance(HomeActivity.appContext,
                    HomeActivity.appContext.getResources().getString(
                            R.string.timeout_exception),
                    0).show(true, R.drawable.toast_jb);
        }
    }
}
