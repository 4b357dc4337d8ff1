package sg.bigo.svcapi.stat;

/**
 * Sends a stat event to the stat server.
 */
public interface IStatReporter {
    void reportToStatSvr(StatEvent event);
}
