package com.lorlator.mobile.video.core;

import com.lorlator.mobile.video.proxy.VideoSdkManager;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

/** The call layer's handle on the video engine: the one JNI proxy VideoSdkManager holds. */
public final class VideoSdkStats {
    private VideoSdkStats() {
    }

    public static YYVideoJniProxy getInstance() {
        return VideoSdkManager.getProxy();
    }
}
