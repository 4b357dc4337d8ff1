/*
 * Decodes the channel answer in two parts: six fixed ints, two server lists and three byte arrays,
 * followed by a nested ChannelInfo record. size() adds channelInfo.size(), marshall() writes it
 * last into the same buffer, and unmarshall() reads it from what remains after the outer fields.
 * Whatever the resCode, unmarshall() always reads the full layout, including the channel record,
 * so a reply that stops early fails with InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The server's answer to a channel request (uri 4808): result code, channel sid, the media
 * servers of the members, and for a full request the channel's description (caller, callee,
 * flags, members), ping interval in seconds, media key, cookie, ticket and relay servers.
 */
public class PRequestChannel2Res implements Marshallable {
    public int seqId;
    public int resCode;
    public int sid;
    public int timestamp;
    public int serverTime;
    public int pingInterval;
    /**
     * Media and relay servers share the PYYMediaServerInfo element type, so their order on the
     * wire (media first) is the only thing telling them apart.
     */
    public Vector<PYYMediaServerInfo> mediaServers = new Vector<>();
    public Vector<PYYMediaServerInfo> relayServers = new Vector<>();
    public byte[] mediaKey;
    public byte[] cookie;
    public byte[] ticket;
    /**
     * Created with the message and decoded in place, so it is never null when size() or marshall()
     * runs.
     */
    public ChannelInfo channelInfo = new ChannelInfo();

    /** Who is in the channel: flags (see CallFlags), caller, callee, the callee's phone, members. */
    public static class ChannelInfo implements Marshallable {
        public int flags;
        public int callerUid;
        public int calleeUid;
        public String peerPhone;
        public Vector<PMemberInfo> members = new Vector<>();

        @Override
        public int size() {
            // 4×3 = 12 bytes for flags, callerUid and calleeUid, plus the phone string and the
            // member list at their ProtoEncoder sizes.
            return 4 * 3 + ProtoEncoder.calcMarshallSize(peerPhone) + ProtoEncoder.calcMarshallSize(members);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(flags);
            out.putInt(callerUid);
            out.putInt(calleeUid);
            ProtoEncoder.marshall(out, peerPhone);
            // The member list is the last field of the channel record, and its result is returned
            // as this record's marshall() result.
            return ProtoEncoder.marshall(out, members, PMemberInfo.class);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                flags = in.getInt();
                callerUid = in.getInt();
                calleeUid = in.getInt();
                peerPhone = ProtoEncoder.unMarshallString(in);
                // Members decode as PMemberInfo records into the existing vector.
                ProtoEncoder.unMarshall(in, members, PMemberInfo.class);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }

    @Override
    public int size() {
        // 4×6 = 24 bytes for the six fixed ints, plus both server lists, the three byte arrays and
        // the channel record.
        return 4 * 6 + ProtoEncoder.calcMarshallSize(mediaServers) + ProtoEncoder.calcMarshallSize(relayServers)
                + ProtoEncoder.calcMarshallSize(mediaKey) + ProtoEncoder.calcMarshallSize(cookie)
                + ProtoEncoder.calcMarshallSize(ticket) + channelInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(serverTime);
        out.putInt(pingInterval);
        ProtoEncoder.marshall(out, mediaServers, PYYMediaServerInfo.class);
        ProtoEncoder.marshall(out, relayServers, PYYMediaServerInfo.class);
        ProtoEncoder.marshall(out, mediaKey);
        ProtoEncoder.marshall(out, cookie);
        ProtoEncoder.marshall(out, ticket);
        // The channel record is written last, after the ticket.
        return channelInfo.marshall(out);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            serverTime = in.getInt();
            pingInterval = in.getInt();
            // The server lists must be read in the same media-then-relay order they were written.
            ProtoEncoder.unMarshall(in, mediaServers, PYYMediaServerInfo.class);
            ProtoEncoder.unMarshall(in, relayServers, PYYMediaServerInfo.class);
            mediaKey = ProtoEncoder.unMarshallBytes(in);
            cookie = ProtoEncoder.unMarshallBytes(in);
            ticket = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
        // Outside the try because ChannelInfo.unmarshall() converts its own underflow to
        // InvalidProtocolData.
        channelInfo.unmarshall(in);
    }
}
