// Stand-in for Umeng social share's listeners (not served).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        /** status is 200 when the share was sent. */
        void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
    }
}
