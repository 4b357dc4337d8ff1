/*
 * Encodes a request for one page of vote history in a room: appId, seqId, roomId, then offset and
 * pageSize. Every field has a fixed width, so the length is constant, and the class only encodes.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteHistoryListReq implements Marshallable {

    public static final int uri = 0x100B8D;
    public int appId;
    public int seqId;
    public long roomId;
    public int offset;
    public int pageSize;

    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 4 = 24 bytes, the same fields marshall writes.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(offset);
        out.putInt(pageSize);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "appId(" + appId + ") " +
               "seqId(" + seqId + ") " +
               "roomId(" + roomId + ") " +
               "offset(" + offset + ") " +
               "pageSize(" + pageSize + ") ";
    }
}
