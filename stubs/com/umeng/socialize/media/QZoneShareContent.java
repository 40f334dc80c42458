// Stand-in for Umeng social share's QZoneShareContent (not served).
package com.umeng.socialize.media;

public class QZoneShareContent extends SimpleShareContent {
}
