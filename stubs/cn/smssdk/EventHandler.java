// Stand-in for the SMSSDK's EventHandler (cn.smssdk, not served by Maven Central).
package cn.smssdk;

public class EventHandler {
    public void beforeEvent(int event, Object data) {
    }

    /** result is SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR; on error data is a Throwable. */
    public void afterEvent(int event, int result, Object data) {
    }
}
