package sg.bigo.svcapi;

/**
 * The signed-in account and its clock as the link and call parts read and keep it.
 */
public interface AccountInfoProvider {
    int getUid();

    int getAppId();

    int clientVersion();

    String phoneCountryCode();

    int getIsp();

    int getClientTs();

    int getServerTs();

    void setName(String name);

    void save();

    void clear();

    default int uid() {
        return getUid();
    }

    default int appId() {
        return getAppId();
    }

    /** The link's connections as this account knows them; null when it keeps none. */
    default sg.bigo.svcapi.network.NetworkManager getNetworkManager() {
        return null;
    }
}
