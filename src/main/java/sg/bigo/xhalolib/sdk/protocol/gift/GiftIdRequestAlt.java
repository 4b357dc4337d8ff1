/*
 * Uses the same 16-byte layout as GiftIdRequest, with uid, appId, seq and type written as ints in
 * that order. Decoding is rejected with UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.gift;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GiftIdRequestAlt implements Marshallable {
	
	public int uid;
	public int appId;
	public int seq;
	public int type;
	public GiftIdRequestAlt(){}

	public int size2() {
		// Four ints of 4 bytes each.
		return 16;
	}

	/**
	 * 输出流
	 */
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(seq);
		out.putInt(type);
		return out;
	}

	/**
	 * 输入流
	 */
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
