/*
 * Send-only request that writes uid and seq as ints, then a 2-byte flag; size2 reports the
 * matching 10 bytes and unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomIntShortReq implements Marshallable {

	public int uid;
	public int seq;
	public short flag;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.putShort(this.flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		return 4 + 4 + 2;
	}
}
