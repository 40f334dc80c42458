// Stand-in for Umeng feedback's sync listener (obfuscated as com.umeng.fb.c_2; not served).
package com.umeng.fb;

import com.umeng.fb.d.k;

import java.util.List;

public interface c_2 {
    /** The user's own replies were sent. */
    void a(List<k> replies);

    /** Replies from the developer arrived. */
    void b(List<k> replies);
}
