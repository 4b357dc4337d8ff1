package sg.bigo.svcapi.connstat;

/**
 * Whether connection stats are collected, and how often they are sent.
 */
public class ConnStatConfig {
    public boolean enabled = true;
    public int reportIntervalMs = 60000;
}
