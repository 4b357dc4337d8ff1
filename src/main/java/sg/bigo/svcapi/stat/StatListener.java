package sg.bigo.svcapi.stat;

/**
 * Hears the stat channel come up: a good moment to check whether collected stats are due.
 */
public interface StatListener {
    void periodicCheck();
}
