/*
 * Runs two seconds after the retry tap on the H5 sign-in loading page and asks for the common
 * config again, with a SigninRetryListener tied to this runnable receiving the result.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.api.ApiRequests;

class DelayedFetchRunnable implements Runnable {
    final SignClickListener clickListener;

    DelayedFetchRunnable(SignClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ApiRequests
                .requestCommonConfigWithCallback(new SigninRetryListener(this));
    }
}
