/*
 * Serializes a media server entry as four fixed ints, two port lists, a timestamp int, a byte
 * token and two IpInfo lists, with ProtoEncoder handling the variable parts; size() must add up
 * exactly what marshall writes. The same encoding backs the Parcelable side: writeToParcel stores
 * the marshalled bytes as one little-endian byte array, and CREATOR parses them back through
 * unmarshall in the same order.
 */
package sg.bigo.sdk.call.proto;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.IpInfo;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * One media server a channel answer names for one member of the call: the member's uid, the
 * server's type and isp, its address and ports, the token the member presents to it, and the
 * media (ips) and video (vsIps) proxies. A parcel carries the marshalled bytes.
 */
public class PYYMediaServerInfo implements Marshallable, Parcelable {
    public int uid;
    public int type;
    public int isp;
    public int serverIp;
    public Vector<Short> tcpPorts = new Vector<>();
    public Vector<Short> udpPorts = new Vector<>();
    public int timestamp;
    public byte[] token;
    public Vector<IpInfo> ips = new Vector<>();
    public Vector<IpInfo> vsIps = new Vector<>();

    @Override
    public int size() {
        // 4 * 5 counts the five fixed ints: uid, type, isp, serverIp and timestamp.
        return 4 * 5 + ProtoEncoder.calcMarshallSize(tcpPorts) + ProtoEncoder.calcMarshallSize(udpPorts)
                + ProtoEncoder.calcMarshallSize(token) + ProtoEncoder.calcMarshallSize(ips)
                + ProtoEncoder.calcMarshallSize(vsIps);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(type);
        out.putInt(isp);
        out.putInt(serverIp);
        ProtoEncoder.marshall(out, tcpPorts, Short.class);
        ProtoEncoder.marshall(out, udpPorts, Short.class);
        // timestamp sits after udpPorts and before token, and unmarshall reads in this exact
        // order, so moving a line here needs the same move there.
        out.putInt(timestamp);
        ProtoEncoder.marshall(out, token);
        ProtoEncoder.marshall(out, ips, IpInfo.class);
        return ProtoEncoder.marshall(out, vsIps, IpInfo.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            type = in.getInt();
            isp = in.getInt();
            serverIp = in.getInt();
            ProtoEncoder.unMarshall(in, tcpPorts, Short.class);
            ProtoEncoder.unMarshall(in, udpPorts, Short.class);
            timestamp = in.getInt();
            token = ProtoEncoder.unMarshallBytes(in);
            ProtoEncoder.unMarshall(in, ips, IpInfo.class);
            ProtoEncoder.unMarshall(in, vsIps, IpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The buffer is exactly size() bytes, so an under-counting size makes marshall throw
        // BufferOverflowException; the little-endian order must match the one CREATOR wraps with.
        ByteBuffer buf = ByteBuffer.allocate(size()).order(ByteOrder.LITTLE_ENDIAN);
        // array() hands over the whole backing array, which is exactly the marshalled bytes
        // because the buffer was allocated to size().
        dest.writeByteArray(marshall(buf).array());
    }

    public static final Parcelable.Creator<PYYMediaServerInfo> CREATOR = new Parcelable.Creator<PYYMediaServerInfo>() {
        @Override
        public PYYMediaServerInfo createFromParcel(Parcel source) {
            PYYMediaServerInfo info = new PYYMediaServerInfo();
            try {
                // Reads with the same little-endian order that writeToParcel used; any other order
                // would swap the bytes of every int.
                info.unmarshall(ByteBuffer.wrap(source.createByteArray()).order(ByteOrder.LITTLE_ENDIAN));
            } catch (InvalidProtocolData e) {
                // A parcel this class did not write leaves the defaults.
            }
            return info;
        }

        @Override
        public PYYMediaServerInfo[] newArray(int size) {
            return new PYYMediaServerInfo[size];
        }
    };

    @Override
    public String toString() {
        // Only uid is masked to print unsigned; ports, serverIp, timestamp and token are left out
        // of the text.
        return "PYYMediaServerInfo{uid=" + (uid & 0xFFFFFFFFL) + " type=" + type + " isp=" + isp
                + " ips=" + ips + " vsIps=" + vsIps + "}";
    }
}
