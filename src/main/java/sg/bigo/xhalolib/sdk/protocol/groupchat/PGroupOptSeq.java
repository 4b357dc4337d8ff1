/*
 * Pair of a gid and an int flag. Encoding always writes both (12 bytes), while decoding treats
 * flag as optional.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PGroupOptSeq implements Marshallable {
	public long gid;
	public int flag;

	@Override
	public int size2() {
		return 8 + 4;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putLong(gid);
		out.putInt(flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			gid = out.getLong();
			// With only 8 bytes left, flag is skipped and keeps its prior value, which is 0 on a
			// new instance.
			if (out.remaining() > 0)
				flag = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
