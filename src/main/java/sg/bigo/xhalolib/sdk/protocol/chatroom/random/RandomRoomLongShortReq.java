/*
 * Send-only request that writes uid, seq, an 8-byte roomId and a 2-byte flag; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomLongShortReq implements Marshallable {

	public int uid;
	public int seq;
	public long roomId;
	public short flag;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.putLong(this.roomId);
		out.putShort(this.flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// 4 + 4 + 8 + 2 = 18 bytes, field for field with marshall2.
		return 4 + 4 + 8 + 2;
	}
}
