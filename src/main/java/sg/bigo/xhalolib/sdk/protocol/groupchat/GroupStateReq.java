/*
 * Builds an outgoing 17-byte request of uid, a 64-bit gid, seqId and a one-byte flag; unmarshall
 * reads nothing and leaves the fields unchanged.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupStateReq implements Marshallable {
	public int uid;
	public long gid;
	public int seqId;
	public byte flag;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putLong(this.gid);
		buffer.putInt(this.seqId);
		buffer.put(this.flag);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
	}

	@Override
	public final int size2() {
		// 4 + 8 + 4 + 1 = 17 bytes, matching the four puts in marshall2.
		return 17;
	}
}
