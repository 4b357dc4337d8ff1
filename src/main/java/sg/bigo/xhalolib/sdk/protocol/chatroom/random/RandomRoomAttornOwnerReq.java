/*
 * Outgoing request that writes three ints and a long group id in a fixed 20-byte layout; it is
 * only sent, so unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomAttornOwnerReq implements Marshallable {

	public int uid;
	public int rcvUid;
	public int reqId;
	public long gid;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.rcvUid);
		out.putInt(this.reqId);
		out.putLong(this.gid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// 4 (uid) + 4 (rcvUid) + 4 (reqId) + 8 (gid) = 20, field for field with marshall2.
		return 20;
	}

	@Override
	public String toString() {
		// Logs all four fields after a fixed label, ending in a form such as " uid:1 rcv_uid:2
		// reqId:3 gid:4".
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_AttornRandomRoomOwner");
		sb.append(" uid:");
		sb.append(this.uid);
		sb.append(" rcv_uid:");
		sb.append(this.rcvUid);
		sb.append(" reqId:");
		sb.append(this.reqId);
		sb.append(" gid:");
		sb.append(this.gid);
		return sb.toString();
	}
}
