// Stand-in for the SMSSDK (cn.smssdk, not served by Maven Central). The SMS service is not
// rebuilt: no code is sent and no code is accepted; each request ends in RESULT_ERROR with a
// Throwable whose message is the JSON error ({"status","detail"}) the callers read.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    private static void fail(int event) {
        List<EventHandler> handlers;
        synchronized (SMSSDK.class) {
            handlers = new ArrayList<EventHandler>(HANDLERS);
        }
        Throwable error = new Throwable("{\"status\":0,\"detail\":\"SMS service not available\"}");
        for (EventHandler h : handlers) {
            h.beforeEvent(event, null);
            h.afterEvent(event, RESULT_ERROR, error);
        }
    }
}
