/*
 * Outbound-only 16-byte request of the uid, appId, seq and type ints; unmarshall throws
 * UnsupportedOperationException, so this type is never decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiftIdRequest implements Marshallable {
	public int uid;
	public int appId;
	public int seq;
	public int type;
	@Override
	public int size2() {
		// Four 4-byte ints, matching marshall2.
		return 16;
	}

	
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seq);
		out.putInt(type);
		return out;
	}

	
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 打印信息
	 */
	public String toString() {
		return "uid="+uid+" appid="+appId+" seq="+seq+" type"+type;
	}
}
