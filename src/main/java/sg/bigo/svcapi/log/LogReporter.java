package sg.bigo.svcapi.log;

/**
 * Where the service layer sends a reported log line (tag, key, value).
 */
public interface LogReporter {
    void report(String tag, String key, String value);
}
