/*
 * Uncaught-exception handler that runs a primary handler and then a fallback. A Throwable from the
 * primary is logged and swallowed. The fallback, when non-null, runs in every case, including
 * after the primary fails.
 */
package sg.bigo.framework.crashanalyze;

import sg.bigo.chunk.Logger;

final class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler primary;

    final Thread.UncaughtExceptionHandler fallback;

    ChainedExceptionHandler(Thread.UncaughtExceptionHandler primary,
                            Thread.UncaughtExceptionHandler fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            primary.uncaughtException(t, e);
        } catch (Throwable thr) {
            Logger.e("ExceptionCatcher", "crash on handle uncaught exception: " + thr.getMessage());
        } finally {
            if (fallback != null) {
                fallback.uncaughtException(t, e);
            }
        }
    }
}
