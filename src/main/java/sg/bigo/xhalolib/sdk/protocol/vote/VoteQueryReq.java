/*
 * Encodes a query for one vote: three ints (appId, seqId, uid) followed by two longs (voteId,
 * roomId), in a fixed layout. The class only encodes.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class VoteQueryReq implements Marshallable {

    public static final int uri = 0x10108D;
    public int appId;
    public int seqId;
    public int uid;
    public long voteId;
    public long roomId;

    @Override
    public int size() {
        // 3 * 4 + 2 * 8 = 28, the same total as VoteOptionReq but with a different field order.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        // uid is written third here, after appId and seqId, whereas in the snsmsg requests it
        // comes first.
        out.putInt(uid);
        out.putLong(voteId);
        out.putLong(roomId);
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
               "uid(" + (uid & 0xFFFFFFFFL) + ") " +
               "voteId(" + voteId + ") " +
               "roomId(" + roomId + ") ";
    }
}
