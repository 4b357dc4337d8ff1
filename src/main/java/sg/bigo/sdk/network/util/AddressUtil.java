package sg.bigo.sdk.network.util;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Turns the linkd addresses lbs hands out into socket addresses.
 */
public final class AddressUtil {
    private AddressUtil() {
    }

    /** One address per ip and port that each info names, its TCP ports first, in the given order. */
    public static ArrayList<InetSocketAddress> toAddressList(List<IpInfo> infos) {
        ArrayList<InetSocketAddress> list = new ArrayList<>();
        for (IpInfo info : infos) {
            String ip = NetworkUtil.intToIp(info.ip);
            for (short port : info.tcpPorts) {
                list.add(new InetSocketAddress(ip, port & 0xffff));
            }
            for (short port : info.udpPorts) {
                list.add(new InetSocketAddress(ip, port & 0xffff));
            }
        }
        return list;
    }
}
