/*
 * Request callback for an outer b_2. Success parses the JSON into a.f through b_2.a_2, while
 * failure only logs the message. Both paths count down a.e_3 so the thread waiting in c.run
 * continues.
 */
package com.sina.weibo.sdk;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

class d implements RequestListener {
    final b_2 a;

    d(b_2 outer) {
        a = outer;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.d(b_2.b, "requestNotificationInfo WeiboException Msg : " + e.getMessage());
        // a.f is left unchanged on failure, so c.run decides from whatever value it already held.
        a.e_3.countDown();
    }

    @Override
    public void onComplete(String json) {
        a.f = new b_2.a_2(json);
        a.e_3.countDown();
    }
}
