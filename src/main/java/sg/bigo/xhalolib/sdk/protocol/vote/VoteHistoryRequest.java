/*
 * Encodes a paged query for a room's past votes as a fixed 24-byte record. Decoding is
 * unsupported, because unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 查询以往投票统计信息
 */
public final class VoteHistoryRequest implements Marshallable {

    /**
     * 00: 还是应用标识
     */
    public int appId;
    /**
     * 00: 序列号，由客户端分配
     */
    public int seqId;
    /**
     * 00: 房间ID
     */
    public long roomId;
    /**
     * 00: 客户端查询以前的投票起始位移，头偏移为0
     */
    public int offset;
    /**
     * 00: 返回该次分页投票的总数
     */
    public int pageSize;


    @Override
    public final int size2() {
        // 24 = 4 (appId) + 4 (seqId) + 8 (roomId) + 4 (offset) + 4 (pageSize).
        return 24;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {

        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        // offset and pageSize are two consecutive ints after the 8-byte roomId, at byte positions
        // 16 and 20.
        out.putInt(offset);
        out.putInt(pageSize);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }


    @Override
    public final String toString() {
        // Prints all five request fields in the order they are written.
        String info = "appId(" + appId + ") "
                + "seqId(" + seqId + ") "
                + "roomId(" + roomId + ") "
                + "offset(" + offset + ") "
                + "pageSize(" + pageSize + ") ";
        return info;
    }
}
