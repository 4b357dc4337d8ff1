package com.lorlator.mobile.util;

/**
 * Stand-in for the media engine's shared state: the device engine is absent here, so its state
 * (handed to the video engine's P2P punch setting) stays 0.
 */
public final class MediaStateHolder {
    public static int getState() {
        return 0;
    }
}
