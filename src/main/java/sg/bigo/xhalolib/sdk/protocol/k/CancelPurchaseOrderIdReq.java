/*
 * Carries a request to cancel an order: the user, app and sequence ids, a platform code and the
 * order id. size2 adds 14 fixed bytes, 4 + 4 + 4 + 2, to the order id's encoded length, and
 * unmarshall reads in the order marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The client's request to cancel an order; the trade server reads it as marshall2 writes it.
 */
public final class CancelPurchaseOrderIdReq implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public short platform;

    /**
     * 标识此会话是请求哪张订单号的。
     */
    public String orderId;

    @Override
    public final int size2() {
        return 4 + 4 + 4 + 2 + ProtoCodec.sizeOf(this.orderId);
    }

    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putShort(platform);
        // The order id goes last, after the 14 fixed bytes.
        ProtoCodec.marshallString(bb, orderId);
        return bb;
    }

    /**
     * There is no catch here, so a short buffer surfaces as an unchecked BufferUnderflowException,
     * not InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        uid = bb.getInt();
        appId = bb.getInt();
        seqId = bb.getInt();
        platform = bb.getShort();
        orderId = ProtoCodec.unmarshallString(bb);
    }

    public String toString() {
        return "PCS_CancelPurchaseOrderIdReq{"
                + "uid=" + uid
                + ", appid=" + appId
                + ", seqid=" + seqId
                + ", platform=" + platform
                + ", order_id='" + orderId + '\''
                + '}';
    }
}
