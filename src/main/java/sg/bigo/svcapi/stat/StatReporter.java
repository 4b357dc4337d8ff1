package sg.bigo.svcapi.stat;

/**
 * Reports a named custom event with its command and message.
 */
public interface StatReporter {
    void report(String category, String cmd, String msg);
}
