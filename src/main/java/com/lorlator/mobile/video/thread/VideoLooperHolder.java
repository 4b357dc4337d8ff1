package com.lorlator.mobile.video.thread;

import android.os.HandlerThread;
import android.os.Looper;

/** One background looper thread that the media SDK's helpers post to. */
public final class VideoLooperHolder {
    private static HandlerThread thread;

    private VideoLooperHolder() {
    }

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("yy-media-looper");
            thread.start();
        }
        return thread.getLooper();
    }
}
