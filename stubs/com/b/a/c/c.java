// Stand-in for the download client's handle of a running request (obfuscated package com.b.a,
// not served): cancelling it stops the download and its callbacks.
package com.b.a.c;

import java.util.concurrent.Future;

public class c<T> {
    public Future<?> future;
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
        if (future != null) future.cancel(false);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
