/*
 * Callback for three user actions (leave, refresh, stop), each with no arguments.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

public interface LiveActionCallback {
    void onLeaveRequested();

    void onRefreshRequested();

    void onStopRequested();
}
