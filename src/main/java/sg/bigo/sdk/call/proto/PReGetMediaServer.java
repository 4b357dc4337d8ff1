/*
 * Six ints (seqId, sid, uid, fromUid, clientVersion, flags) form a fixed 24-byte request, written
 * and read in that order. It resembles PJoinChannel but puts flags last and has no appId or
 * protoVersion, so the two cannot share decoding code.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Asks again for the media server of channel sid (uri 5576; answered by PReGetMediaServerRes, 5832).
 */
public class PReGetMediaServer implements Marshallable {
    public int seqId;
    public int sid;
    public int uid;
    public int fromUid;
    public int clientVersion;
    public int flags;

    @Override
    public int size() {
        // 6×4 = 24 bytes regardless of the values.
        return 4 + 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(uid);
        out.putInt(fromUid);
        out.putInt(clientVersion);
        // flags is the last field here, after clientVersion.
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            uid = in.getInt();
            fromUid = in.getInt();
            clientVersion = in.getInt();
            flags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Ints print signed.
        return "PReGetMediaServer{"
                + " seqId=" + seqId
                + " sid=" + sid
                + " uid=" + uid
                + " fromUid=" + fromUid
                + " clientVersion=" + clientVersion
                + " flags=" + flags + "}";
    }
}
