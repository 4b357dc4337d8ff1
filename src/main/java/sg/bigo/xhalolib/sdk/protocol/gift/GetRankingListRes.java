/*
 * Decodes a ranking response of five ints. The wire order is seqId, rankNum, rankPos, rankValue
 * and only then resCode, unlike the declaration order, so the reads must stay in exactly this
 * sequence.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetRankingListRes implements Marshallable
{
    public int  seqId;
    public int  resCode;
    public int  rankNum;
    public int  rankPos;
    public int rankValue;

    public GetRankingListRes() {

    }

    @Override
    public int size2() {
        return 0;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            rankNum = in.getInt();
            rankPos = in.getInt();
            rankValue = in.getInt();
            // resCode comes last on the wire; a 16-byte packet reads the first four fields and
            // then underflows here, becoming InvalidProtocolData.
            resCode = in.getInt();
        }catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString(){
        return "PCS_GetRankingListRes seqid="+seqId+" rescode="+resCode+" srn="+rankNum+" srp="+rankPos+" sv="+rankValue;
    }
}
