package sg.bigo.sdk.antisdk.exceptions;

/**
 * A failure inside the anti-fraud SDK.
 */
public class AntiException extends Exception {
    public AntiException(String message) {
        super(message);
    }
}
