/*
 * Builds an outgoing 20-byte request of uid, seqId, opType and a 64-bit gid; it is write-only,
 * because unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatRoomOpReq implements Marshallable {
	public int uid;
	public int seqId;
	public int opType;
	public long gid;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putInt(this.opType);
		buffer.putLong(this.gid);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int size2() {
		// Three ints and one long: 3*4 + 8 = 20.
		return 20;
	}
}
