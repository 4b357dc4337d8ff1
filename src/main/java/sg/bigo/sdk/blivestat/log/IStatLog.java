/*
 * Pluggable logger that StatLog delegates flushing and tagged debug, info and error output to.
 */
package sg.bigo.sdk.blivestat.log;

public interface IStatLog {
    void flush();
    void logDebug(String tag, String message);
    void logInfo(String tag, String message);
    void logError(String tag, String message);
}
