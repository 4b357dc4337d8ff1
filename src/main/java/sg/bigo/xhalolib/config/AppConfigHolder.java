package sg.bigo.xhalolib.config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide holder of the values the config server sends (copied in by TalririaConfigInitHelper).
 */
public final class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    /** 1 drops every analytics report (HiidoController); any other value lets them through. */
    public final AtomicInteger hiidoControlConfig = new AtomicInteger();

    /** The remote switches of the memory monitors: memory readings, and heap dumps. */
    public final AtomicBoolean memoryInfoConfig = new AtomicBoolean();
    public final AtomicBoolean dumpMemoryConfig = new AtomicBoolean();

    /** The remote switch for video (the settings' is_open_video), set on each settings update. */
    public final AtomicBoolean openVideoConfig = new AtomicBoolean();

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }
}
