/*
 * Carries the answer to a verify: the ids, a result code, the order id and the VIP begin and end
 * times. The layout is 14 fixed bytes, the order id, then 8 more bytes for the two times. size2 is
 * therefore 22 plus the order id's encoded length, and marshall2 and unmarshall share that order.
 */
package sg.bigo.xhalolib.sdk.protocol.k;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * The trade server's answer to a verify; the server writes it as unmarshall reads it.
 */
public final class VerifyPurchaseRes implements Marshallable {
	public int uid;
	public int appId;
	public int seqId;
	public short resultCode;

	/**
	 * order id. 交易服务器生成的订单号。
	 */
	public String orderId;
	public int vipBeginTime;
	public int vipEndTime;

	@Override
	public final int size2() {
		return 4 + 4 + 4 + 2 + ProtoCodec.sizeOf(orderId) + 4 + 4;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer byteBuffer) {
		byteBuffer.putInt(uid);
		byteBuffer.putInt(appId);
		byteBuffer.putInt(seqId);
		byteBuffer.putShort(resultCode);
		ProtoCodec.marshallString(byteBuffer, orderId);
		byteBuffer.putInt(vipBeginTime);
		byteBuffer.putInt(vipEndTime);
		return byteBuffer;
	}

	@Override
	public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
		uid = byteBuffer.getInt();
		appId = byteBuffer.getInt();
		seqId = byteBuffer.getInt();
		resultCode = byteBuffer.getShort();
		orderId = ProtoCodec.unmarshallString(byteBuffer);
		// Both times are required on read; a message that ends after the order id throws
		// BufferUnderflowException, which is not caught here.
		vipBeginTime = byteBuffer.getInt();
		vipEndTime = byteBuffer.getInt();
	}

	public String toString() {
		return "PCS_VerifyPurchaseRes{" +
				"uid=" + uid +
				", appid=" + appId +
				", seqid=" + seqId +
				", result_code=" + resultCode +
				", order_id='" + orderId + '\'' +
				", vipBeginTime=" + vipBeginTime +
				", vipEndTime=" + vipEndTime +
				'}';
	}
}
