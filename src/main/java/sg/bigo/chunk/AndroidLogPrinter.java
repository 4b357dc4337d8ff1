/*
 * Forwards each level straight to android.util.Log through one lazily created instance, returning
 * whatever Log reports for the write. flush does nothing because nothing is buffered here.
 */
package sg.bigo.chunk;

import android.util.Log;

final class AndroidLogPrinter implements LogPrinter {

    private static volatile AndroidLogPrinter INSTANCE = null;

    private AndroidLogPrinter() {

    }

    /**
     * Double-checked creation: the volatile field lets a caller that already sees it non-null skip
     * the lock.
     */
    static AndroidLogPrinter getInstance() {
        if (INSTANCE == null) {
            synchronized (XlogPrinter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidLogPrinter();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public final int verbose(String tag, String log) {
        return Log.v(tag, log);
    }

    @Override
    public final int debug(String tag, String log) {
        return Log.d(tag, log);
    }

    @Override
    public final int info(String tag, String log) {
        return Log.i(tag, log);
    }

    @Override
    public final int warn(String tag, String log) {
        return Log.w(tag, log);
    }

    @Override
    public final int e(String tag, String log) {
        return Log.e(tag, log);
    }

    @Override
    public final void flush() {
    }
}
