/*
 * Four ints (seqId, sid, uid, fromUid) form a fixed 16-byte leave request, written and read in
 * that order, with a short buffer reported as InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Leaves channel sid (uri 1480; answered by PLeaveChannelRes, 1736).
 */
public class PLeaveChannel implements Marshallable {
    public int seqId;
    public int sid;
    public int uid;
    public int fromUid;

    @Override
    public int size() {
        // 4×4 = 16 bytes regardless of the values.
        return 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(uid);
        out.putInt(fromUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            uid = in.getInt();
            fromUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Ints print signed, so a uid above 2^31-1 appears negative.
        return "PLeaveChannel{"
                + " seqId=" + seqId
                + " sid=" + sid
                + " uid=" + uid
                + " fromUid=" + fromUid + "}";
    }
}
