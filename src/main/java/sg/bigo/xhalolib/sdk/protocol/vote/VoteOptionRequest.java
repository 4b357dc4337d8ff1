/*
 * Encodes a request that picks one option in a vote group as a fixed 28-byte record. It only
 * sends, because unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 投票请求
 */
public final class VoteOptionRequest implements Marshallable {

    /**
     * 00: 还是应用标识
     */
    public int appId;
    /**
     * 00: 序列号，由客户端分配
     */
    public int seqId;
    /**
     * 00: 投票的房间ID
     */
    public long roomId;
    /**
     * 00: 参与投票的投票组ID
     */
    public long voteId;
    /**
     * 00: 参与投票的结果ID
     */
    public int optionId;

    @Override
    public final int size2() {
        // 28 = 4 (appId) + 4 (seqId) + 8 (roomId) + 8 (voteId) + 4 (optionId), the exact bytes
        // marshall2 writes.
        return 28;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        out.putLong(voteId);
        // optionId is written last, at byte offset 24.
        out.putInt(optionId);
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
                + "roomId(" + roomId + ") "
                + "voteId(" + voteId + ") "
                + "optionId(" + optionId + ") ";
        return info;
    }
}
