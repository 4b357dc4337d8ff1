package com.lorlator.mobile.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/** The device's local IPv4 address as the engine takes it (first octet in the low byte). */
public final class DeviceUtil {
    private static volatile int cachedLocalIp = 0;

    private DeviceUtil() {
    }

    public static int getLocalIp() {
        if (cachedLocalIp != 0) {
            return cachedLocalIp;
        }
        try {
            for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements(); ) {
                for (Enumeration<InetAddress> a = e.nextElement().getInetAddresses(); a.hasMoreElements(); ) {
                    InetAddress addr = a.nextElement();
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        byte[] b = addr.getAddress();
                        cachedLocalIp = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
                        return cachedLocalIp;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("yy-media", "getLocalIp failed", e);
        }
        return 0;
    }

    /** Forgets the address, so the next call looks again (after a network change). */
    public static void clearCache() {
        cachedLocalIp = 0;
    }
}
