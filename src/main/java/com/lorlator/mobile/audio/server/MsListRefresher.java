package com.lorlator.mobile.audio.server;

/** Asks again for the media server list (the engine lost its servers). */
public interface MsListRefresher {
    void refresh();
}
