/*
 * Callbacks for a live session's start, end, stop result and remaining time, relayed by
 * LiveSessionDispatcher.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

public interface LiveSessionListener {
    void onLiveSessionStarted();

    void onLiveSessionEnd(int result);

    void onStopLiveRes(int code, int[] userList);

    void onLiveRemainTimeUpdate(int remainTime);
}
