// Stand-in for SMSSDK's EventHandler (SDK not served): receives the outcome of each SMSSDK request,
// on SMSSDK's own background thread.
package cn.smssdk;

public class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_* of the request
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   the request's result, or on an error a Throwable whose message is JSON with
     *               "detail"
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
