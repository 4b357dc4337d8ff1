/*
 * Encodes a query for a vote's results as a fixed 28-byte record. It only sends, because
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 查询投票结果。
 */
public final class VoteQueryRequest implements Marshallable {
    public int appId;
    public int seqId;
    public int uid;

    /**
     * 00: 查询结果投票组标识
     */
    public long voteId;
    /**
     * 00: 查询结果所在的房间标识
     */
    public long roomId;


    @Override
    public final int size2() {
        // 28 = three 4-byte ints (appId, seqId and uid) plus two 8-byte longs (voteId and roomId).
        return 28;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        // voteId is written before roomId here, the reverse of the cast and option requests.
        out.putLong(voteId);
        out.putLong(roomId);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        String info = "appId(" + appId + ") "
                + "seqId(" + seqId + ") "
                + "uid(" + (uid & 0xFFFFFFFFL) + ") "
                + "voteId(" + voteId + ") "
                + "roomId(" + roomId + ") ";
        return info;
    }
}
