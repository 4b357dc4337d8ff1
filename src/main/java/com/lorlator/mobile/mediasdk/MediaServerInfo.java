/*
 * Holds one media server's network type and TCP and UDP port lists, which
 * MediaManager.updateMediaServers turns into native arrays. Equality and hashing cover all three
 * fields and accept null lists. describe and toString dereference both lists and throw when either
 * is null.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.common.config.NetworkStateCode;

import java.util.List;

/**
 * 媒体服务器的信息：IP地址，tcp端口，udp端口
 */
public final class MediaServerInfo {
    public int networkType = 0;
    public List<Integer> tcpPorts;
    public List<Integer> udpPorts;


    /**
     * Example output: the network type name, then "|Tcp Ports 80 443 Udp Ports 53 ", with a space
     * after each port.
     */
    public final String describe() {
        String content = "";
        content += NetworkStateCode.getNetTypeName(networkType);
        content += "|";

        content += "Tcp Ports ";
        for (Integer port : tcpPorts) {
            content += port;
            content += " ";
        }

        content += "Udp Ports ";
        for (Integer port : udpPorts) {
            content += port;
            content += " ";
        }
        return content;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the usual 31-multiplier combination, so equal objects get equal hashes.
        result = prime * result + networkType;
        result = prime * result + ((this.tcpPorts == null) ? 0 : this.tcpPorts.hashCode());
        result = prime * result + ((this.udpPorts == null) ? 0 : this.udpPorts.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        MediaServerInfo other = (MediaServerInfo) obj;
        if (networkType != other.networkType) return false;
        if (tcpPorts == null) {
            if (other.tcpPorts != null) return false;
        } else if (!tcpPorts.equals(other.tcpPorts)) return false;
        if (udpPorts == null) {
            if (other.udpPorts != null) return false;
        } else if (!udpPorts.equals(other.udpPorts)) return false;
        return true;
    }

    @Override
    public final String toString() {
        return "[MS:" + NetworkStateCode.getNetTypeName(networkType) + ",tcp ports:" + tcpPorts.toString() + ",udp ports:" + udpPorts.toString() + "]";
    }
}
