/*
 * Decodes the media-server assignment that answers a join. The layout is four ints, two lists of
 * Short ports (TCP then UDP), a timestamp int and a byte-array token. size(), marshall() and
 * unmarshall() share that order, so the two port lists must not be swapped: both have the same
 * element type and a swap would go undetected.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The media server the joiner is to use (uri 1224).
 */
public class PJoinChannelRes implements Marshallable {
    public int seqId;
    public int sid;
    public int uid;
    /**
     * A raw 32-bit int; toString() prints it as a signed decimal, not in dotted form.
     */
    public int serverIp;
    /**
     * Ports are Java shorts, so a port above 32767 is held as a negative value; mask with 0xFFFF
     * to get it back, e.g. -1 is 65535.
     */
    public Vector<Short> tcpPorts = new Vector<>();
    public Vector<Short> udpPorts = new Vector<>();
    public int timestamp;
    public byte[] token;

    @Override
    public int size() {
        // 16 fixed bytes for the four ints, the ProtoEncoder sizes of both port lists, 4 bytes of
        // timestamp and the token's size.
        return 4 + 4 + 4 + 4 + ProtoEncoder.calcMarshallSize(tcpPorts) + ProtoEncoder.calcMarshallSize(udpPorts) + 4 + ProtoEncoder.calcMarshallSize(token);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(uid);
        out.putInt(serverIp);
        ProtoEncoder.marshall(out, tcpPorts, Short.class);
        ProtoEncoder.marshall(out, udpPorts, Short.class);
        out.putInt(timestamp);
        ProtoEncoder.marshall(out, token);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            uid = in.getInt();
            serverIp = in.getInt();
            ProtoEncoder.unMarshall(in, tcpPorts, Short.class);
            ProtoEncoder.unMarshall(in, udpPorts, Short.class);
            timestamp = in.getInt();
            // The token is read last and takes its length from ProtoEncoder's encoding, not from
            // the bytes remaining.
            token = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PJoinChannelRes{"
                + " seqId=" + seqId
                + " sid=" + sid
                + " uid=" + uid
                + " serverIp=" + serverIp
                + " tcpPorts=" + tcpPorts
                + " udpPorts=" + udpPorts
                + " timestamp=" + timestamp
                + " token=" + token + "}";
    }
}
