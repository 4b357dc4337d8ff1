/*
 * Runs submitted tasks in the background on one shared fixed-size thread pool, created lazily on
 * the first getInstance call and reused by every caller afterwards.
 */
package sg.bigo.xhalolib.iheima.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final String TAG = BackgroundExecutor.class.getSimpleName();
    private static BackgroundExecutor instance;
    private ExecutorService executor;

    private BackgroundExecutor() {
        // Pool size is twice the core count plus one; for example, 4 cores give 9 threads.
        this.executor = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors() * 2) + 1);
    }

    public static synchronized BackgroundExecutor getInstance() {
        BackgroundExecutor backgroundExecutor;
        synchronized (BackgroundExecutor.class) {
            if (instance == null) {
                instance = new BackgroundExecutor();
            }
            backgroundExecutor = instance;
        }
        return backgroundExecutor;
    }

    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
