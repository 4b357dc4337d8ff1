/*
 * Encodes and decodes a 12-byte pair of a 64-bit roomId followed by an int uid, writing and
 * reading the two fields in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongIntRecord implements Marshallable {
	public long roomId;
	public int uid;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putLong(this.roomId);
		buffer.putInt(this.uid);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.roomId = buf.getLong();
			this.uid = buf.getInt();
		} catch (BufferUnderflowException e) {
			// Fewer than 12 bytes underflow and are rethrown as InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final int size2() {
		// One long plus one int: 8 + 4 = 12.
		return 12;
	}
}
