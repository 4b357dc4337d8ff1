/*
 * Decodes the reply to a room diamond request: appId, seqId and uid as ints, roomId as a long,
 * diamondNum, limitedDiamondNum and resCode as ints, then a ProtoCodec string. The fixed part
 * before the string is 32 bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * <b>功能描述</b>：获取房间的钻石值
 */
public final class GetRoomGiftDiamondAck implements Marshallable {
	
	public int appId;
	public int seqId;
	public int uid;
	public long roomId;
	public int diamondNum;
	public int limitedDiamondNum;
	public int resCode;
	public String information;

	public GetRoomGiftDiamondAck(){}

	public int size2() {
		return 0;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		return null;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		appId = in.getInt();
		seqId = in.getInt();
		uid = in.getInt();
		// roomId takes 8 bytes, so diamondNum starts at byte offset 20.
		roomId = in.getLong();
		diamondNum = in.getInt();
		limitedDiamondNum = in.getInt();
		resCode = in.getInt();
		// The string follows the 32 fixed bytes.
		information = ProtoCodec.getString(in);
	}

	/**
	 * 打印信息
	 */
	public String toString() {
		return "PCS_GetRoomGiftDiamondAck{" +
				"appId=" + appId +
				", seqId=" + seqId +
				", uid=" + uid +
				", roomId=" + roomId +
				", diamondNum=" + diamondNum +
				", limitedDiamondNum=" + limitedDiamondNum +
				", resCode=" + resCode +
				", information='" + information + '\'' +
				'}';
	}
}
