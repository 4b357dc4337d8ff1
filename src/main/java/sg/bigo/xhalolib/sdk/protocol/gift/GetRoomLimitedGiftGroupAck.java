/*
 * Carries the reply listing a room's limited gift groups together with its diamond counts. The
 * layout is appId, seqId and uid as ints, roomId as a long, diamondNum, limitedDiamondNum and
 * resCode as ints, a string, then a VGiftGroupInfoV3 list. marshall2 and unmarshall use that same
 * order. The list is allocated once in the constructor and cleared at each decode.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * <b>功能描述</b>：接收服务器传递的房间送礼的券
 */
public final class GetRoomLimitedGiftGroupAck implements Marshallable {
	
	public int appId = 0;
	public int seqId = 0;
	public int uid = 0;
	public long roomId = 0L;
	public int diamondNum = 0;
	public int limitedDiamondNum = 0;
	public int resCode = 0;
	public String information = "";
	public List<VGiftGroupInfoV3> giftGroups;
	
	/**
	 * 构造函数
	 */
	public GetRoomLimitedGiftGroupAck() {
		giftGroups = new ArrayList<VGiftGroupInfoV3>();
	}

	public int size2() {
		// 32 = six 4-byte ints plus one 8-byte long (6×4 + 8); the string and list add their
		// ProtoCodec sizes on top.
		return 32 + ProtoCodec.sizeOf(information)
				+ ProtoCodec.sizeOf(giftGroups);
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		// roomId is the only 8-byte field, and it sits between uid and diamondNum on the wire.
		out.putLong(roomId);
		out.putInt(diamondNum);
		out.putInt(limitedDiamondNum);
		out.putInt(resCode);
		ProtoCodec.putString(out, information);
		ProtoCodec.putList(out, giftGroups, VGiftGroupInfoV3.class);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			roomId = in.getLong();
			
			diamondNum = in.getInt();
			limitedDiamondNum = in.getInt();
			resCode = in.getInt();
			information = ProtoCodec.getString(in);
			
			// Cleared because getList fills the existing list; a reused instance would otherwise
			// keep the previous packet's groups.
			giftGroups.clear();
			ProtoCodec.getList(in, giftGroups, VGiftGroupInfoV3.class);
		} catch (BufferUnderflowException e) {
			// Any read running past the end, including inside the string or list, is rethrown as
			// InvalidProtocolData.
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "PCS_GetRoomLimitedGiftGroupAck{" +
				"mAppId=" + appId +
				", mSeqId=" + seqId +
				", mUid=" + uid +
				", mRoomId=" + roomId +
				", mDiamondNum=" + diamondNum +
				", mLimitedDiamondNum=" + limitedDiamondNum +
				", mResCode=" + resCode +
				", mInformation='" + information + '\'' +
				", mGiftGroups=" + giftGroups +
				'}';
	}
}
