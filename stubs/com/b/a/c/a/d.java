// Stand-in for the download client's request callback (obfuscated package com.b.a, not served).
// All methods are called on the main thread.
package com.b.a.c.a;

import com.b.a.b.b_2;
import com.b.a.c.e;

public abstract class d<T> {
    /** The download starts. */
    public void b() {
    }

    /** Progress: bytes done of total (total 0 when unknown). */
    public void a(long total, long current, boolean isUploading) {
    }

    /** The download finished. */
    public abstract void a(e<T> responseInfo);

    /** The download failed. */
    public abstract void a(b_2 error, String message);
}
