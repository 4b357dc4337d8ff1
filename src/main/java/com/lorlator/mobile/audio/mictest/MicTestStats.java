package com.lorlator.mobile.audio.mictest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What the capture thread saw while a mic test runs, by key: 0 source, 1 sample rate, 2 channel
 * config, 3 format, 4 buffer size, 5 recorder created (1/0), 7 init retries, 8 only silence (1/0).
 */
public final class MicTestStats {
    public static final ConcurrentHashMap<Integer, Integer> recordParams = new ConcurrentHashMap<>();
}
