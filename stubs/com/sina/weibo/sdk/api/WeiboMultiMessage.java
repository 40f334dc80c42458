// Stand-in for the Sina Weibo SDK's WeiboMultiMessage (not served): text and image of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
