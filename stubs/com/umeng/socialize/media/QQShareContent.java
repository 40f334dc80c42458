// Stand-in for Umeng social share's QQShareContent (not served).
package com.umeng.socialize.media;

public class QQShareContent extends SimpleShareContent {
}
