/*
 * Decodes a 12-byte record of an int uid followed by a long timestamp; marshall2 throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class IdTimestampRes implements Marshallable {
	public int uid;
	public long timestamp;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.timestamp = buf.getLong();
		} catch (BufferUnderflowException e) {
			// A buffer holding fewer than 12 bytes underflows and is rethrown as
			// InvalidProtocolData.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final int size2() {
		// One int and one long: 4 + 8 = 12, the width unmarshall consumes.
		return 12;
	}
}
