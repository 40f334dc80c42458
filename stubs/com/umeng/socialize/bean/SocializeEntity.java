// Stand-in for Umeng social share (com.umeng.socialize, not served): the share entity handed to a post listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
