/*
 * Keeps the latest 500 log lines in one shared in-memory queue; every level method formats its
 * line through keep, and nothing is written anywhere else.
 */
package sg.bigo.chunk;

import java.util.ArrayDeque;

/**
 * Debug builds only: keeps the latest lines in memory, so a debugger or heap dump shows what was
 * logged just before a fault.
 */
final class DebugLogPrinter implements LogPrinter {
    private static final int MAX_LINES = 500;
    private static final DebugLogPrinter INSTANCE = new DebugLogPrinter();
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    static DebugLogPrinter getInstance() {
        return INSTANCE;
    }

    private int keep(char level, String tag, String msg) {
        synchronized (lines) {
            // At the cap the oldest line is dropped first, so the queue never holds more than 500:
            // the 501st line evicts the 1st.
            if (lines.size() == MAX_LINES) {
                lines.removeFirst();
            }
            lines.addLast(level + "/" + tag + ": " + msg);
        }
        // Reports 1 for every call, whatever the level.
        return 1;
    }

    @Override
    public int verbose(String tag, String msg) {
        return keep('V', tag, msg);
    }

    @Override
    public int debug(String tag, String msg) {
        return keep('D', tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return keep('I', tag, msg);
    }

    @Override
    public int warn(String tag, String msg) {
        return keep('W', tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return keep('E', tag, msg);
    }

    /**
     * Nothing is buffered for output, so flushing has no work.
     */
    @Override
    public void flush() {
    }
}
