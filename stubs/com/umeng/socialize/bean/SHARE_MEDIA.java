// Stand-in for Umeng social share (com.umeng.socialize, not served by Maven Central): the platforms shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
