/*
 * Receives video status codes through a(), logs each one at info level, and hands it with the
 * manager to MediaSdkManager.dispatchVideoEvent.
 */
package sg.bigo.xhalolib.sdk.call;

import com.lorlator.mobile.videosdk.YYVideo;

import sg.bigo.xhalolib.sdk.util.Logger;

class VideoStatusCallback implements YYVideo.j {
    final MediaSdkManager manager;

    VideoStatusCallback(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(int videoStatus) {
        Logger.info("MediaSdkManager", "onVideoStatusChange: " + videoStatus);
        MediaSdkManager.dispatchVideoEvent(this.manager, videoStatus);
    }
}
