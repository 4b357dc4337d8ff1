/*
 * Encode-only record of uid, seqId, then gid, 16 bytes; unmarshall throws. toString prints the
 * three fields space-separated for logs.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PUidSeqGid implements Marshallable {
	public int uid;
	public int seqId;
	public long gid;

	@Override
	public int size2() {
		// Two 4-byte ints, then the 8-byte gid, matching the order in marshall2.
		return 4 + 4 + 8;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putLong(gid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		final String TAB = " ";
		return "uid = " + uid + TAB +
				 "seqId = " + seqId + TAB +
				 "gid = " + gid;
	}
}
