package sg.bigo.svcapi;

/**
 * The account the call parts run for; current is the one in use.
 */
public class AppConfig {
    public static AppConfig current = new AppConfig();

    public int uid;
    public int appId;

    public int getUid() {
        return uid;
    }

    public int getAppId() {
        return appId;
    }
}
