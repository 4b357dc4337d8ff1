/*
 * Decodes a ranking-list response of five 32-bit ints, 20 bytes in all. The wire order is seqId,
 * rankNum, rankPoints, score and then resCode, so resCode comes last even though it is declared
 * second.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class RankingListRes implements Marshallable {
    public static final int commandId = 0xb0a89;
    public int seqId;
    public int resCode;
    public int rankNum;
    public int rankPoints;
    public int score;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // This read order defines the layout: reading resCode second would shift every later
            // value by one field.
            seqId = buffer.getInt();
            rankNum = buffer.getInt();
            rankPoints = buffer.getInt();
            score = buffer.getInt();
            resCode = buffer.getInt();
        } catch (BufferUnderflowException ex) {
            // Any shortfall in the 20 bytes is rethrown as InvalidProtocolData wrapping the
            // underflow.
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public String toString() {
        // The labels srn, srp and sv print rankNum, rankPoints and score respectively.
        return "PCS_GetRankingListRes"
                + " seqid=" + seqId
                + " rescode=" + resCode
                + " srn=" + rankNum
                + " srp=" + rankPoints
                + " sv=" + score;
    }
}
