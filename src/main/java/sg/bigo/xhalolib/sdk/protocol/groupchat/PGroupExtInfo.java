/*
 * Encode-only fixed-size record: three ints, the gid and time longs, then two shorts; decoding
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PGroupExtInfo implements Marshallable {
	public int uid;
	public int seqId;
	public int opType;
	public long gid;
	public long time;
	public short flagA;
	public short flagB;

	@Override
	public int size2() {
		// 4+4+4+8+8+2+2 = 32 bytes, matching the seven puts in marshall2 one for one.
		return 4 + 4 + 4
				+ 8 + 8
				+ 2 + 2;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(opType);
		out.putLong(gid);
		out.putLong(time);
		out.putShort(flagA);
		out.putShort(flagB);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}
}
