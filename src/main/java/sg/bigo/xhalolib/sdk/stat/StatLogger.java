/*
 * Forwards stat log calls to the chunk Logger, one level higher than their names suggest: debug
 * goes out as info, info goes out as warn, error goes out as error, and flush writes an empty
 * verbose line.
 */
package sg.bigo.xhalolib.sdk.stat;

import sg.bigo.sdk.blivestat.log.IStatLog;

public final class StatLogger implements IStatLog {
    @Override
    public final void flush() {
        sg.bigo.chunk.Logger.v("TAG", "");
    }

    @Override
    public final void logDebug(String tag, String msg) {
        sg.bigo.chunk.Logger.i(tag, msg);
    }

    @Override
    public final void logInfo(String tag, String msg) {
        sg.bigo.chunk.Logger.w(tag, msg);
    }

    @Override
    public final void logError(String tag, String msg) {
        sg.bigo.chunk.Logger.e(tag, msg);
    }
}
