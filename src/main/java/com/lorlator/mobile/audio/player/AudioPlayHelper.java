package com.lorlator.mobile.audio.player;

import android.os.Handler;

/** Play-side helper of one media session; runs on the handler's thread until running is cleared. */
public final class AudioPlayHelper {
    public final Handler handler;
    public volatile boolean running = true;

    public AudioPlayHelper(Handler handler) {
        this.handler = handler;
    }
}
