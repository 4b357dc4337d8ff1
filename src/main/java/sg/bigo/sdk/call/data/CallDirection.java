package sg.bigo.sdk.call.data;

/**
 * Whether this side placed the call (outgoing) or received it (incoming).
 */
public enum CallDirection {
    INCOMING,
    OUTGOING
}
