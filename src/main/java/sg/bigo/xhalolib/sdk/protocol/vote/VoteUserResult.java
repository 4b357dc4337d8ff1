/*
 * Decodes a 20-byte per-user vote result holding uid, seqId, voteId and resCode, in that order.
 * The class only receives, because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 用户投票结果
 */
public final class VoteUserResult implements Marshallable {

    public int uid;
    /**
     * 00: 序列帧标识
     */
    public int seqId;
    /**
     * 00: 投票ID
     */
    public long voteId;

    /**
     * 00: 投票结果返回码
     */
    public int resCode;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // 4 + 4 + 8 + 4 = 20 bytes. voteId is the only long, at offset 8.
        uid = in.getInt();
        seqId = in.getInt();
        voteId = in.getLong();
        resCode = in.getInt();
    }


    @Override
    public final String toString() {
        StringBuilder info = new StringBuilder();
        // uid is masked to unsigned, so ids with the top bit set print as positive.
        info.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        info.append("seqId(" + seqId + ") ");
        info.append("resCode(" + resCode + ") ");

        return info.toString();
    }
}
