// Stand-in for the download client's response info (obfuscated package com.b.a, not served):
// holds the result of a finished request, the downloaded file.
package com.b.a.c;

public class e<T> {
    public final T result;

    public e(T result) {
        this.result = result;
    }
}
