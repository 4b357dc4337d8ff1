package sg.bigo.sdk.call.data;

/**
 * Where a call stands: set up (initiating, connecting), ringing at one end and alerting at the
 * other, established, reconnecting after a lost link, or terminated.
 */
public enum CallState {
    INITIATING,
    CONNECTING,
    ALERTING,
    RINGING,
    ESTABLISHED,
    RECONNECTING,
    TERMINATED
}
