/*
 * Carries the answer to a cancel request: the ids, a 2-byte result code and the order id. size2
 * counts 14 fixed bytes plus the order id's encoded length. marshall2 and unmarshall share the
 * field order, so a change needs both of them and size2.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The trade server's answer to a cancel; the server writes it as unmarshall reads it.
 */
public final class CancelPurchaseOrderIdRes implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public short resultCode;

    /**
     * order id. 用户取消的购买订单号。
     */
    public String orderId;

    @Override
    public final int size2() {
        return 4 + 4 + 4 + 2 + ProtoCodec.sizeOf(orderId);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
        byteBuffer.putInt(uid);
        byteBuffer.putInt(appId);
        byteBuffer.putInt(seqId);
        byteBuffer.putShort(resultCode);
        ProtoCodec.marshallString(byteBuffer, orderId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        uid = byteBuffer.getInt();
        appId = byteBuffer.getInt();
        seqId = byteBuffer.getInt();
        resultCode = byteBuffer.getShort();
        orderId = ProtoCodec.unmarshallString(byteBuffer);
    }

    /**
     * Prints the fields under snake_case names, with the order id in single quotes.
     */
    public String toString() {
        return "PCS_CancelPurchaseOrderIdRes{" +
                "uid=" + uid +
                ", appid=" + appId +
                ", seqid=" + seqId +
                ", result_code=" + resultCode +
                ", order_id='" + orderId + '\'' +
                '}';
    }
}
