/*
 * Receive-only notification read as uid, seq, an 8-byte roomId and a status int, 20 bytes in all;
 * encoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomLongInfoNotify implements Marshallable {

	public int uid;
	public int seq;
	public long roomId;
	public int status;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		// With no catch here, a short buffer surfaces as the unchecked BufferUnderflowException
		// rather than InvalidProtocolData.
		this.uid = in.getInt();
		this.seq = in.getInt();
		this.roomId = in.getLong();
		this.status = in.getInt();
	}
}
