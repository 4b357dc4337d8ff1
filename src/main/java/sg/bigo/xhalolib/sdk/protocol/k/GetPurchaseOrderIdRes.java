package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * This message is only received, and size2 and marshall2 throw UnsupportedOperationException.
 */
public final class GetPurchaseOrderIdRes implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public short resultCode;

    /**
     * order id. 交易服务器生成的订单号。
     */
    public String orderId;
    public String chargeInfo;
    public int freeTime;

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            appId = bb.getInt();
            seqId = bb.getInt();
            // resultCode is a 2-byte short here.
            resultCode = bb.getShort();
            orderId = ProtoCodec.unmarshallString(bb);
            chargeInfo = ProtoCodec.unmarshallString(bb);
            // freeTime is optional at the end: with nothing left after chargeInfo it keeps its
            // prior value (0 on a new object), and 1 to 3 stray bytes underflow into
            // InvalidProtocolData.
            if (bb.remaining() > 0) {
                freeTime = bb.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_GetPurchaseOrderIdRes{" +
                "uid=" + uid +
                ", appid=" + appId +
                ", seqid=" + seqId +
                ", result_code=" + resultCode +
                ", order_id='" + orderId + '\'' +
                ", charge_info='" + chargeInfo + '\'' +
                ", freeTime='" + freeTime + '\'' +
                '}';
    }
}
