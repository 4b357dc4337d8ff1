/*
 * Decodes a 16-byte vote result reply holding seqId, voteId and resCode. The class only receives,
 * because size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 投票结果回复
 */
public final class VoteResultResponse implements Marshallable {

    /**
     * 00: 投票组ID
     */
    public long voteId;
    /**
     * 00: 序列号
     */
    public int seqId;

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
        // The wire order is seqId, voteId, resCode, which differs from the declaration order.
        // seqId sits at offset 0 and resCode at offset 12.
        seqId = in.getInt();
        voteId = in.getLong();
        resCode = in.getInt();
    }

    @Override
    public final String toString() {
        String info = "seqId(" + seqId + ") "
                + "voteId(" + voteId + ") "
                + "resCode(" + resCode + ") ";
        return info;
    }
}
