/*
 * Decodes a group option response. Five ints and a one-byte flag form a fixed 21-byte head, which
 * is followed by up to two optional trailing values. Encoding and sizing throw
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupOptionRes implements Marshallable {
	public int uid;
	public int seqId;
	public int sid;
	public int timestamp;
	public int option;
	public byte flag;
	public int extraInt;
	public long extraLong;

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.sid = buf.getInt();
			this.timestamp = buf.getInt();
			this.option = buf.getInt();
			this.flag = buf.get();
			// Any remaining byte triggers a 4-byte read into extraInt. Any byte still left after
			// that triggers an 8-byte read into extraLong. For example, 12 trailing bytes fill
			// both, and 4 fill only extraInt.
			if (buf.remaining() > 0) {
				this.extraInt = buf.getInt();
			}
			if (buf.remaining() > 0) {
				this.extraLong = buf.getLong();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
