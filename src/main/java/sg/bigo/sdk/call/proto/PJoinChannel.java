/*
 * Seven ints make a fixed 28-byte join request, written and read in the order seqId, sid, flags,
 * appId, uid, clientVersion, protoVersion. Any new field must go into size(), marshall() and
 * unmarshall() at the same position.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Asks to join an existing channel sid (uri 5064; answered by PJoinChannelRes, 1224). flags 49, | 2 for audio-video.
 */
public class PJoinChannel implements Marshallable {
    public int seqId;
    public int sid;
    public int flags;
    public int appId;
    public int uid;
    public int clientVersion;
    public int protoVersion;

    @Override
    public int size() {
        // 7×4 = 28 bytes whatever the field values; a buffer with less than this remaining fails
        // in unmarshall().
        return 4 + 4 + 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        // flags is third on the wire here, while PReGetMediaServer puts its flags last, so the two
        // layouts are not interchangeable.
        out.putInt(flags);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(clientVersion);
        out.putInt(protoVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            flags = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            clientVersion = in.getInt();
            protoVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Ints print signed, so a uid above 2^31-1 shows as a negative number here.
        return "PJoinChannel{"
                + " seqId=" + seqId
                + " sid=" + sid
                + " flags=" + flags
                + " appId=" + appId
                + " uid=" + uid
                + " clientVersion=" + clientVersion
                + " protoVersion=" + protoVersion + "}";
    }
}
