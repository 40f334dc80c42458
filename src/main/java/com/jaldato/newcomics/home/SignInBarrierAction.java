package com.jaldato.newcomics.home;

/**
 * Runs once the sign-in task request has returned: it closes the progress dialog, updates the
 * sign-in button and shows the VIP or sign-in result.
 */
class SignInBarrierAction implements Runnable {
    final HomeActivity activity;

    SignInBarrierAction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set first, so the timeout task sees the sign-in as settled.
        HomeActivity.signInAnswered = true;
        if (HomeActivity.loadingDialog != null) {
            HomeActivity.loadingDialog.cancel();
        }
        activity.updateSignInButton();
        activity.checkVipStatus();
        activity.sendStatRequest();
    }
}
