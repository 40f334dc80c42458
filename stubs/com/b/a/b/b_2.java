// Stand-in for the download client's HTTP exception (obfuscated package com.b.a, not served):
// the status code, 0 when the failure was not an HTTP answer.
package com.b.a.b;

import java.io.IOException;

public class b_2 extends IOException {
    public final int status;

    public b_2(int status, String message) {
        super(message);
        this.status = status;
    }

    @Override
    public String toString() {
        return "HTTP " + status + ": " + getMessage();
    }
}
