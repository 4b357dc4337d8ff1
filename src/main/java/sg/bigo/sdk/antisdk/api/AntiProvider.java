package sg.bigo.sdk.antisdk.api;

/**
 * Provides the device id the anti-fraud engine's reports carry.
 */
public interface AntiProvider {
    String getDeviceId();
}
