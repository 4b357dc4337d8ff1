/*
 * Carries a reassigned media server as five ints (seqId, sid, uid, serverIp, timestamp) followed
 * by a byte-array token. It matches PJoinChannelRes without the two port lists, so the timestamp
 * follows serverIp directly.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * The media server given again for a channel (uri 5832).
 */
public class PReGetMediaServerRes implements Marshallable {
    public int seqId;
    public int sid;
    public int uid;
    /**
     * A raw 32-bit int, printed by toString() as a signed decimal.
     */
    public int serverIp;
    public int timestamp;
    public byte[] token;

    @Override
    public int size() {
        // 5×4 = 20 fixed bytes plus ProtoEncoder's size for the token.
        return 4 + 4 + 4 + 4 + 4 + ProtoEncoder.calcMarshallSize(token);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(uid);
        out.putInt(serverIp);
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
            timestamp = in.getInt();
            // Read last, so the token's extent comes from ProtoEncoder's encoding.
            token = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PReGetMediaServerRes{"
                + " seqId=" + seqId
                + " sid=" + sid
                + " uid=" + uid
                + " serverIp=" + serverIp
                + " timestamp=" + timestamp
                + " token=" + token + "}";
    }
}
