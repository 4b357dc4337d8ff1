/*
 * Receive-only reply decoded from 9 bytes: uid and seq as 4-byte ints, then one op byte; size2 and
 * marshall2 throw because it is never sent.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomByteAckRes implements Marshallable {

	public int uid;
	public int seq;
	public byte op;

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
			this.op = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
