/*
 * Carries a request to verify an order: the ids, a platform code, the device's local timestamp,
 * the order id and a token. size2 adds 18 fixed bytes, 4 + 4 + 4 + 2 + 4, to the two strings'
 * encoded lengths, and unmarshall reads in the order marshall2 writes.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The client's request to verify an order; the trade server reads it as marshall2 writes it.
 */
public final class VerifyPurchaseReq implements Marshallable {
	public int uid;
	public int appId;
	public int seqId;
	public short platform;

	/**
	 * local time stamp. 设备本地时间。
	 */
	public int timestamp;

	/**
	 * order id. 交易服务器生成的订单号。
	 */
	public String orderId;

	public String token;

	@Override
	public final int size2() {
		return 4 + 4 + 4 + 2 + 4 + ProtoCodec.sizeOf(orderId) + ProtoCodec.sizeOf(token);
	}

	public final ByteBuffer marshall2(ByteBuffer bb) {
		bb.putInt(uid);
		bb.putInt(appId);
		bb.putInt(seqId);
		bb.putShort(platform);
		bb.putInt(timestamp);
		ProtoCodec.marshallString(bb, orderId);
		// The token follows the order id, so a reader must parse the order id's length first to
		// find it.
		ProtoCodec.marshallString(bb, token);
		return bb;
	}

	public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		// A short buffer surfaces as BufferUnderflowException, as nothing here catches it.
		uid = bb.getInt();
		appId = bb.getInt();
		seqId = bb.getInt();
		platform = bb.getShort();
		timestamp = bb.getInt();
		orderId = ProtoCodec.unmarshallString(bb);
		token = ProtoCodec.unmarshallString(bb);
	}

	public String toString() {
		return "PCS_VerifyPurchaseReq{" +
				"uid=" + uid +
				", appid=" + appId +
				", seqid=" + seqId +
				", platform=" + platform +
				", timestamp=" + timestamp +
				", order_id='" + orderId + '\'' +
				", token='" + token + '\'' +
				'}';
	}

}
