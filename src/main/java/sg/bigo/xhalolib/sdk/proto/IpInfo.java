/*
 * Holds one server address as an int plus its TCP and UDP port lists, and converts them to and
 * from a ByteBuffer. size2, marshall2 and unmarshall all use the same field order: ip, TCP ports,
 * UDP ports.
 */
package sg.bigo.xhalolib.sdk.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * 服务器IP相关信息
 */
public class IpInfo implements Serializable, Marshallable {

    private static final long serialVersionUID = 1L;
    public int ip = 0;
    public Vector<Short> tcpPorts;
    public Vector<Short> udpPorts;

    /**
     * Both lists start empty rather than null, so toString and size2 can iterate them directly.
     */
    public IpInfo() {
        ip = 0;
        tcpPorts = new Vector<Short>();
        udpPorts = new Vector<Short>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetworkUtil.formatIp(ip));
        sb.append("|");
        sb.append("Tcp Ports ");
        for (Short port : this.tcpPorts) {
            sb.append(port);
            sb.append(" ");
        }
        sb.append("Udp Ports ");
        for (Short port : this.udpPorts) {
            sb.append(port);
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public final int size2() {
        // The 4 counts the int ip, and each list's encoded size comes from ProtoCodec.sizeOfList.
        return 4 + ProtoCodec.sizeOfList(this.tcpPorts) + ProtoCodec.sizeOfList(this.udpPorts);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer data) {
        data.putInt(ip);
        // The buffer that marshallList returns is the one used for the next write.
        data = ProtoCodec.marshallList(data, this.tcpPorts, Short.class);
        data = ProtoCodec.marshallList(data, this.udpPorts, Short.class);
        return data;
    }

    @Override
    public final void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        try {
            ip = data.getInt();
            // The ports are read into the existing vectors in the same order marshall2 wrote them.
            ProtoCodec.unmarshallList(data, this.tcpPorts, Short.class);
            ProtoCodec.unmarshallList(data, this.udpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
