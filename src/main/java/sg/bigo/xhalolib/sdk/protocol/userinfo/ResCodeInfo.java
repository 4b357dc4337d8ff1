/*
 * Fixed 12-byte message of three ints, seqId, uid and resCode, written and read in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 通用整形resCode回复
 */
public final class ResCodeInfo implements Marshallable {
	public int seqId;
	public int uid;
	public int resCode;

	@Override
	public int size2() {
		// Three 4-byte ints: 3 × 4 = 12.
		return 12;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(resCode);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			resCode = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		// seqId and uid print unsigned, while resCode stays signed so negative codes keep their
		// minus sign.
		String ret = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
		ret += "uid(" + (uid & 0xFFFFFFFFL) + ") ";

		ret += "resCode(" + resCode + ") ";

		return ret;
	}
}
