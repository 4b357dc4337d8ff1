/*
 * Decodes the caller's own ranking result: five ints, 20 bytes, in the order seqid,
 * selfRankingNow, selfRankingPrev, selfValue, resCode. It is receive-only, so size2 and marshall2
 * throw, and a short buffer is reported as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class SelfRankingInfo implements Marshallable {
    public int seqid;
    public int selfRankingNow;
    public int selfRankingPrev;
    public int selfValue;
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
        try {
            this.seqid = in.getInt();
            this.selfRankingNow = in.getInt();
            this.selfRankingPrev = in.getInt();
            this.selfValue = in.getInt();
            // resCode comes last in this layout, unlike ApplyJoinGroupResult and
            // JoinGroupBasicRecord, where it follows seqid.
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The labels use snake_case names rather than the field names.
        return "seqid:" + this.seqid + ", self_ranking_now:" + this.selfRankingNow + ", self_ranking_prev:" + this.selfRankingPrev + ", self_value:" + this.selfValue +", resCode:" + this.resCode;
    }
}
