/*
 * Fixed 16-byte request for gift group info of a given type: appId, seqId, uid and type as four
 * ints, written and read in declaration order. All fields start at 0, so a type left unset is sent
 * as 0.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * <b>功能描述</b>：从服务器获取礼物信息
 */
public final class GetGiftGroupReqV3 implements Marshallable {
	
	public int appId = 0;
	public int seqId = 0;
	public int uid = 0;
	
	/**
	 * 获取礼物的类型
	 */
	public int type = 0;

	public GetGiftGroupReqV3() {}

	public int size2() {
		// Four 4-byte ints.
		return 16;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(type);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			type = in.getInt();
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "PCS_GetGiftGroupReqV3{" +
				"mAppId=" + appId +
				", mSeqId=" + seqId +
				", mUid=" + uid +
				", type=" + type +
				'}';
	}
}
