/*
 * Receive-only reply read as uid and seq ints followed by a 2-byte result, 10 bytes in all; both
 * encoding methods throw.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomIntShortRes implements Marshallable {

	public int uid;
	public int seq;
	public int result;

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
			// The short is sign-extended into the int field, so a wire value of 0xFFFF arrives as
			// -1, not 65535.
			this.result = in.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
