package sg.bigo.svcapi;

/**
 * The signed-in account as the SDK parts read it.
 */
public interface SdkConfig {
    int appId();

    int uid();
}
