/*
 * Carries the answer to an order request: the ids, a result code, the server's order id, charge
 * information and a free time. marshall2 always writes all seven fields, and size2 always counts
 * the trailing 4-byte freeTime. unmarshall, however, also accepts a message that stops after
 * chargeInfo. The fixed part is 14 bytes before the two strings.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The trade server's answer to an order request; the server writes it as unmarshall reads it.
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
        return 4 + 4 + 4 + 2 + ProtoCodec.sizeOf(orderId) + ProtoCodec.sizeOf(chargeInfo) + 4;
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putShort(resultCode);
        ProtoCodec.marshallString(bb, orderId);
        ProtoCodec.marshallString(bb, chargeInfo);
        bb.putInt(freeTime);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            uid = bb.getInt();
            appId = bb.getInt();
            seqId = bb.getInt();
            resultCode = bb.getShort();
            orderId = ProtoCodec.unmarshallString(bb);
            chargeInfo = ProtoCodec.unmarshallString(bb);
            // freeTime is optional on read. With nothing left it is not touched and keeps its
            // prior value, 0 on a new object. With 1 to 3 bytes left, getInt underflows and
            // InvalidProtocolData is thrown.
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
