/*
 * Runs two seconds after a tap on the records loading page and asks for the common config again,
 * reporting the outcome through a LoadCallback tied to this runnable.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.api.ApiRequests;

class DelayedLoadRunnable implements Runnable {
    final SigninRecordsClickListener clickListener;

    DelayedLoadRunnable(SigninRecordsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new LoadCallback(this));
    }
}
