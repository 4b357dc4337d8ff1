/*
 * Builds an outgoing 14-byte request of an int uid, a 64-bit gid and a short status; unmarshall
 * throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class UserStatusReq implements Marshallable {
	public int uid;
	public long gid;
	public short status;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putLong(this.gid);
		buffer.putShort(this.status);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int size2() {
		// 4 + 8 + 2 = 14, matching marshall2's three puts.
		return 14;
	}
}
