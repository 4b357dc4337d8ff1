/*
 * Reads and writes an address as a 4-byte ip, followed by the TCP and then the UDP port lists in
 * ProtoEncoder's count-then-elements form. unmarshall appends to the vectors already held, so read
 * into a fresh instance.
 */
package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * A server address: its IPv4 (network order int) with the TCP and UDP ports it listens on.
 */
public class IpInfo implements Marshallable {
    public int ip;
    public Vector<Short> tcpPorts = new Vector<>();
    public Vector<Short> udpPorts = new Vector<>();

    @Override
    public int size() {
        // Each list is a 4-byte count plus 2 bytes per port, so one TCP and two UDP ports give 4 +
        // 6 + 8 = 18.
        return 4 + ProtoEncoder.calcMarshallSize(tcpPorts) + ProtoEncoder.calcMarshallSize(udpPorts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(ip);
        out = ProtoEncoder.marshall(out, tcpPorts, Short.class);
        return ProtoEncoder.marshall(out, udpPorts, Short.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ip = in.getInt();
            ProtoEncoder.unMarshall(in, tcpPorts, Short.class);
            ProtoEncoder.unMarshall(in, udpPorts, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The low byte prints first, so the value 0x0100007F shows as 127.0.0.1.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff)
                + " tcp" + tcpPorts + " udp" + udpPorts;
    }
}
