/*
 * Builds an outgoing 20-byte request of uid, seqId, a 64-bit gid and inviteOpt; decoding throws
 * UnsupportedOperationException, and toString lists the same four fields.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class InviteOptionReq implements Marshallable {
	public int uid;
	public int seqId;
	public long gid;
	public int inviteOpt;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putLong(this.gid);
		buffer.putInt(this.inviteOpt);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		return "uid = " + this.uid + " seqId = " + this.seqId + " gid = " + this.gid + " inviteOpt = " + this.inviteOpt;
	}

	@Override
	public final int size2() {
		// 4 + 4 + 8 + 4 = 20, matching marshall2's four puts.
		return 20;
	}
}
