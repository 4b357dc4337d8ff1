package sg.bigo.svcapi;

/**
 * Plans the next reconnect: schedule() posts it after a growing delay, reset() starts over.
 */
public interface BackOffStrategy {
    void schedule();

    void reset();
}
