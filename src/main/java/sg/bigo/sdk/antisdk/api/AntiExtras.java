package sg.bigo.sdk.antisdk.api;

/**
 * Extra text the app hands the anti-fraud engine at start.
 */
public interface AntiExtras {
    String getExtra();
}
