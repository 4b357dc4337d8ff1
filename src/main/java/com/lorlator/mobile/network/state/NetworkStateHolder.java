package com.lorlator.mobile.network.state;

/**
 * Stand-in for the media engine's state holder: the device engine is absent here, so no mic test
 * runs inside it and the capture thread keeps no mic test stats.
 */
public final class NetworkStateHolder {
    private static final NetworkStateHolder INSTANCE = new NetworkStateHolder();

    public static NetworkStateHolder getInstance() {
        return INSTANCE;
    }

    public boolean isMicTestEnabled() {
        return false;
    }
}
