package sg.bigo.sdk.antisdk.api;

/**
 * Says whether a native library can be loaded on this device.
 */
public interface LibraryChecker {
    boolean isLoadable(String libName);
}
