/*
 * When the completion callback fires, redraws the sliding menu fragment's background and then
 * writes a login log line.
 */
package com.jaldato.newcomics.home;

import com.cf.xinmanhua.callback.CompletionListener;
import com.jaldato.newcomics.common.Logger2;

class AutoLoginListener implements CompletionListener {

    final SlidingMenuFragment fragment;

    AutoLoginListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshBackground();
        Logger2.logLogin("<-自动登录成功");
    }
}
