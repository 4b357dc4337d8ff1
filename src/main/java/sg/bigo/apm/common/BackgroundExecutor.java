package sg.bigo.apm.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One daemon thread for the monitors' background and delayed work.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "apm-background");
        t.setDaemon(true);
        return t;
    });

    public static ScheduledExecutorService getExecutor() {
        return EXECUTOR;
    }
}
