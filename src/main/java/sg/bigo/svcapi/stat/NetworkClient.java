package sg.bigo.svcapi.stat;

import sg.bigo.svcapi.stat.StatEvent;

/**
 * Where the service modules hand their stat events, including the timeouts of their requests.
 */
public interface NetworkClient {
    void report(StatEvent event);

    default void reportStat(StatEvent event) {
        report(event);
    }

    default void sendStat(StatEvent event) {
        report(event);
    }

    /** A request of the given stat type timed out waiting for uri. */
    default void reportTimeout(int type, int result, int uri) {
        report(new StatEvent(type, result, uri));
    }
}
