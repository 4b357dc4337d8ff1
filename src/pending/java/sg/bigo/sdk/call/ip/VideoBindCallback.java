/*
 * Handles the video service connection for a VideoController: it marks the controller bound, which
 * opens the capture calls gated on serviceBound, then reports success to the bind callback.
 */
package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.svcapi.d.DebugLogger;

class VideoBindCallback implements YYVideo.ServiceConnectionListener {
    final VideoController controller;
    final CallBindings.BindCallback callback;

    VideoBindCallback(VideoController controller, CallBindings.BindCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(boolean noneed) {
        DebugLogger.info("sdk-call", "bindVideo onVideoServiceBound");
        // Set before the callback runs, so the callback already sees a bound controller.
        controller.serviceBound = true;
        callback.onBindResult(true);
    }
}
