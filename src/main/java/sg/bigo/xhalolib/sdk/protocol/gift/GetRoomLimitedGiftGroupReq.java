/*
 * Request for a room's limited gift groups, a fixed 20-byte message of appId, seqId and uid as
 * ints and roomId as a long, written and read in that order. Fields start at zero.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * <b>功能描述</b>：向服务器端请求房间内的券礼物
 */
public final class GetRoomLimitedGiftGroupReq implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public int uid = 0;
	public long roomId = 0L;
	
	/**
	 * 构造函数
	 */
	public GetRoomLimitedGiftGroupReq(){}

	@Override
	public int size2() {
		// 4+4+4+8 = 20; this must stay in step with marshall2 if fields are added.
		return 20;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(roomId);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			roomId = in.getLong();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * 打印信息
	 */
	public String toString() {
		return "PCS_GetRoomLimitedGiftGroupReq{" +
				"mAppId=" + appId +
				", mSeqId=" + seqId +
				", mUid=" + uid +
				", mRoomId=" + roomId +
				'}';
	}
}
