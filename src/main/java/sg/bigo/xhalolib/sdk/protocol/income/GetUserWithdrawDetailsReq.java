/*
 * Request of five ints (appId, seqId, month, page, pageLimit) written and read as a fixed 20-byte
 * block in declaration order. The no-argument constructor leaves every field at zero until the
 * caller sets it before marshall2.
 */
package sg.bigo.xhalolib.sdk.protocol.income;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GetUserWithdrawDetailsReq implements Marshallable {
    public int appId;
    public int seqId;
    public int month;
    public int page;
    public int pageLimit;

    public GetUserWithdrawDetailsReq(){
    }

    @Override
    public int size2() {
        // Five 4-byte ints, 20 bytes, with no variable part.
        return 4+4+4+4+4;
    }

    @Override
    public String toString() {
        return "PCS_GetUserWithdrawDetailsReq{" +
                "appid="+appId+
                ",seqid="+seqId+
                ",month="+month+
                ",page="+page+
                ",pageLimit="+pageLimit+
                "}";
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer buffer) {
        // The order of these puts is the wire order, and unmarshall reads in the same order.
        buffer.putInt(appId);
        buffer.putInt(seqId);
        buffer.putInt(month);
        buffer.putInt(page);
        buffer.putInt(pageLimit);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Fewer than 20 remaining bytes cause InvalidProtocolData, with the ints read before the
        // shortfall already stored.
        try{
            appId = buffer.getInt();
            seqId = buffer.getInt();
            month = buffer.getInt();
            page = buffer.getInt();
            pageLimit = buffer.getInt();
        } catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
