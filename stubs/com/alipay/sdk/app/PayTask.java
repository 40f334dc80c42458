// Stand-in for the Alipay SDK's PayTask (not served by Maven Central). Payment is not rebuilt:
// every payment answers unpaid (resultStatus 6001, cancelled). Only a test's own call to
// setNextResult may make the next payment answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={payment not available};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next pay call. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** Pays orderInfo and returns Alipay's result string. */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
