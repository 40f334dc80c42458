// Stand-in for Umeng feedback's conversation (not served by Maven Central). With the service out
// of reach a sync finds no reply, so the listener is not called.
package com.umeng.fb;

public class Conversation {
    /** Syncs with the feedback service. */
    public void a(c_2 listener) {
    }
}
