package sg.bigo.sdk.antisdk.api;

/**
 * Tells whether the anti-fraud checks are active for the signed-in user.
 */
public interface AntiStatus {
    boolean isActive();
}
