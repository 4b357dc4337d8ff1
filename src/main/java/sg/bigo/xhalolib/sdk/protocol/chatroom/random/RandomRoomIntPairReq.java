/*
 * Send-only request of two 4-byte ints, uid then seq, so size2 is a fixed 8 bytes; unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomIntPairReq implements Marshallable {

	public int uid;
	public int seq;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		return 4 + 4;
	}
}
