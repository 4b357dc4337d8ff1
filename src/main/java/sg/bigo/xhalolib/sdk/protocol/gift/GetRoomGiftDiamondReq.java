/*
 * Encodes a 20-byte request for a room's diamond value: three ints, then the room id as a long.
 * unmarshall reads nothing, so the message is only sent.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * <b>功能描述</b>：请求获取房间的钻石值
 */
public final class GetRoomGiftDiamondReq implements Marshallable {
	public int appId;
	public int seqId;
	public int uid;
	public long roomId;

	public GetRoomGiftDiamondReq(){}

	@Override
	public int size2() {
		// 3 ints × 4 bytes + 1 long × 8 bytes = 20.
		return 20;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(roomId);
		return out;
	}

	public void unmarshall(ByteBuffer in) {
	}

	/**
	 * 打印信息
	 */
	public String toString() {
		return "PCS_GetRoomGiftDiamondReq{" +
				"appId=" + appId +
				", seqId=" + seqId +
				", uid=" + uid +
				", roomId=" + roomId +
				'}';
	}
}
