/*
 * Receive-only reply of 16 bytes: uid and seq as ints and an 8-byte roomId; size2 and marshall2
 * throw because it is only decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomUidLongRes implements Marshallable {

	public int uid;
	public int seq;
	public long roomId;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.uid = in.getInt();
			this.seq = in.getInt();
			this.roomId = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
