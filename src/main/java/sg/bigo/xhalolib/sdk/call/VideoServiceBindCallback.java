/*
 * Bridges YYVideo's service-ready callback to a BindListener and reports success as true; it holds
 * the manager only as a reference.
 */
package sg.bigo.xhalolib.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class VideoServiceBindCallback implements YYVideo.ServiceListener {
    final MediaSdkManager manager;
    final MediaSdkManager.BindListener listener;
    
    public VideoServiceBindCallback(final MediaSdkManager mgr, final MediaSdkManager.BindListener outerListener) {
        this.manager = mgr;
        this.listener = outerListener;
    }

    @Override
    public void onServiceReady() {
        Logger.info("MediaSdkManager", "bindVideo onVideoServiceBound");
        // The listener given to the constructor must be non-null.
        listener.onBindResult(true);
    }
}
