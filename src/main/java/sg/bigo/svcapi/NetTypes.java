package sg.bigo.svcapi;

import sg.bigo.svcapi.util.FileUtils;

/**
 * Maps the device network types of {@link FileUtils#getNetworkType} to the values the protocol
 * carries.
 */
public final class NetTypes {
    private NetTypes() {
    }

    public static int toProtoType(int netType) {
        switch (netType) {
            case FileUtils.NET_WIFI:
                return 1;
            case FileUtils.NET_2G:
                return 2;
            case FileUtils.NET_3G:
                return 3;
            case FileUtils.NET_4G:
                return 4;
            default:
                return 0;
        }
    }
}
