// Stand-in for Umeng social share's UMSocialService (not served). The share service is not rebuilt: a post
// starts and then fails, so the caller shows its share-failed message.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SimpleShareContent;

public class UMSocialService {
    /** Status reported for a share that was not sent (anything but 200 is a failure). */
    public static final int NOT_SENT = -1;

    private final SocializeConfig config = new SocializeConfig();
    private SimpleShareContent content;

    public SocializeConfig a() {
        return config;
    }

    /** Sets the content of the next share. */
    public void a(SimpleShareContent content) {
        this.content = content;
    }

    /** Posts the content to media. */
    public void a(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        if (listener == null) return;
        listener.onStart();
        listener.onComplete(media, NOT_SENT, new SocializeEntity());
    }
}
