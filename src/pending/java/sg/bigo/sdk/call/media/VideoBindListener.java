/*
 * Marks the video controller's service as bound once the video engine reports its service ready,
 * and then reports success to the waiting bind callback.
 */
package sg.bigo.sdk.call.media;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.chunk.Logger;

final class VideoBindListener implements YYVideo.ServiceListener {

    final VideoController controller;
    
    final VideoServiceBinder.BindListener callback;
    
    VideoBindListener(VideoController controller, VideoServiceBinder.BindListener callback) {
        this.controller = controller;
        this.callback = callback;
    }
    
    @Override
    public void onServiceReady() {
        Logger.i("sdk-call", "bindVideo onVideoServiceBound");
        // This is set before the callback runs, so any capture call the callback makes already
        // gets through the serviceBound check.
        controller.serviceBound = true;
        callback.onResult(true); 
    }
}
