/*
 * Fixed 16-byte message of two ints, seqId and uid, and a long timestamp, encoded and decoded in
 * that order.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class SeqTimeInfo implements Marshallable {
	public int seqId;
	public int uid;
	public long timestamp;

	@Override
	public int size2() {
		// 4 + 4 + 8 = 16 bytes.
		return 4 + 4 + 8;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(timestamp);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
