/*
 * Deferred task that sets the given pager's scroll state to 0 and then resets its scroll offset.
 */
package com.cf.xinmanhua.common;

class ScrollResetRunnable implements Runnable {
    final ReadViewPager pager;

    ScrollResetRunnable(ReadViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        this.pager.setScrollState(0);
        this.pager.resetScrollOffset();
    }
}
