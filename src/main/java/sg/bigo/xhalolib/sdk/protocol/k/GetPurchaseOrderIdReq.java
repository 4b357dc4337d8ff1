/*
 * Carries an order request: ids, platform, local timestamp, amount, order type, five strings
 * describing the purchase, then client version and service type. marshall2 fixes the wire order,
 * unmarshall reads in that same order, and size2 adds up the same fields. A field added to one of
 * the three must therefore be added to all three at the matching position. The fixed-width fields
 * total 28 bytes, 24 before the strings and 4 after.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The client's order request; the order in marshall2 is the wire order, which size2 and unmarshall
 * (the trade server's read) follow.
 */
public final class GetPurchaseOrderIdReq implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public short platform;
    public int timestamp;
    public int amount;
    public short orderType;
    public String channel;
    public String currencyUnit;
    public String productId;
    public String productTitle;
    public String salesActTitle;
    /**
     * Starts at 1 and is sent as is unless set; unmarshall overwrites it with what the buffer
     * holds.
     */
    public short clientVersion = 1; // Client version. 客户端版本
    /**
     * Defaults to 2 and is handled the same way.
     */
    public short serviceType = 2;   // 服务类型

    @Override
    public final int size2() {
        // Example: if the five strings encode to a, b, c, d and e bytes, the size is 28 + a + b +
        // c + d + e.
        return 4 + 4 + 4 + 2 + 4 + 4 + 2 +
                ProtoCodec.sizeOf(channel) + ProtoCodec.sizeOf(currencyUnit) + ProtoCodec.sizeOf(productId) +
                ProtoCodec.sizeOf(productTitle) + ProtoCodec.sizeOf(salesActTitle) + 2 + 2;
    }

    public final ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(appId);
        bb.putInt(seqId);
        bb.putShort(platform);
        bb.putInt(timestamp);
        bb.putInt(amount);
        bb.putShort(orderType);
        ProtoCodec.marshallString(bb, channel);
        ProtoCodec.marshallString(bb, currencyUnit);
        ProtoCodec.marshallString(bb, productId);
        ProtoCodec.marshallString(bb, productTitle);
        ProtoCodec.marshallString(bb, salesActTitle);
        // These two shorts follow the strings, so their offsets shift with the strings' lengths; a
        // reader must parse every string before reaching them.
        bb.putShort(clientVersion);
        bb.putShort(serviceType);
        return bb;
    }

    /**
     * There is no catch here, so a truncated buffer surfaces as BufferUnderflowException rather
     * than InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        uid = bb.getInt();
        appId = bb.getInt();
        seqId = bb.getInt();
        platform = bb.getShort();
        timestamp = bb.getInt();
        amount = bb.getInt();
        orderType = bb.getShort();
        channel = ProtoCodec.unmarshallString(bb);
        currencyUnit = ProtoCodec.unmarshallString(bb);
        productId = ProtoCodec.unmarshallString(bb);
        productTitle = ProtoCodec.unmarshallString(bb);
        salesActTitle = ProtoCodec.unmarshallString(bb);
        clientVersion = bb.getShort();
        serviceType = bb.getShort();
    }

    public String toString() {
        return "PCS_GetPurchaseOrderIdReq{" +
                "uid=" + uid +
                ", appid=" + appId +
                ", seqid=" + seqId +
                ", platform=" + platform +
                ", timestamp=" + timestamp +
                ", amount=" + amount +
                ", order_type=" + orderType +
                ", channel='" + channel + '\'' +
                ", currency_unit='" + currencyUnit + '\'' +
                ", product_id='" + productId + '\'' +
                ", product_title='" + productTitle + '\'' +
                ", sales_act_title='" + salesActTitle + '\'' +
                ", clientVersion= " + clientVersion +
                ", service_type= " + serviceType +
                '}';
    }
}
