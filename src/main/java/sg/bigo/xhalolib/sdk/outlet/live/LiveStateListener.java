/*
 * Callbacks for live readiness, stop, error, camera-open failure and low video quality.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

public interface LiveStateListener {
    void onLiveReady();

    void onLiveStopped();

    void onLiveError();

    void onCameraOpenFailed();

    void onVideoLowQuality();
}
