// Stand-in for Umeng feedback's agent (obfuscated as com.umeng.fb.a_2; not served by Maven
// Central). The feedback service is not rebuilt: its conversation never receives a reply.
package com.umeng.fb;

import android.content.Context;

public class a_2 {
    private final Conversation conversation = new Conversation();

    public a_2(Context context) {
    }

    /** The default feedback conversation. */
    public Conversation b() {
        return conversation;
    }
}
