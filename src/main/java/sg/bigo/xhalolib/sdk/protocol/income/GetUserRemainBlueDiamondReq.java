/*
 * Request made of two ints, appId then seqId, encoded as an 8-byte block. unmarshall reads them
 * back in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetUserRemainBlueDiamondReq implements Marshallable {
    public int appId;
    public int seqId;

    public GetUserRemainBlueDiamondReq(){
    }

    @Override
    public int size2() {
        // appId and seqId at 4 bytes each.
        return 8;
    }

    @Override
    public String toString() {
        return "PCS_GetUserRemainBlueDiamondReq{" +
                "appid="+appId +
                ",seqid="+seqId +
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        buffer.putInt(appId);
        buffer.putInt(seqId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try{
            appId = buffer.getInt();
            // An underflow while reading either int becomes InvalidProtocolData.
            seqId =buffer.getInt();
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
