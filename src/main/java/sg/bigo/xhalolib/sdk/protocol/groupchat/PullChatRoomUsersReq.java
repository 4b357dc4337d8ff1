/*
 * Encodes and decodes a 24-byte request of uid, seqId, a 64-bit roomId, lastUid and number,
 * written and read in that order. toString lists the same fields.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PullChatRoomUsersReq implements Marshallable {
	public int uid;
	public int seqId;
	public long roomId;
	public int lastUid;
	public int number;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putLong(this.roomId);
		buffer.putInt(this.lastUid);
		buffer.putInt(this.number);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.roomId = buf.getLong();
			this.lastUid = buf.getInt();
			this.number = buf.getInt();
		} catch (BufferUnderflowException e) {
			// Fewer than 24 bytes underflow and are rethrown as InvalidProtocolData, with the
			// fields read before that point already assigned.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		return "PCS_PullChatRoomUsersReq : uid = " + (this.uid & -1) + ", seqid = " + this.seqId + ", roomid = " + this.roomId + ", lastuid = " + (this.lastUid & -1) + ", number = " + this.number;
	}

	@Override
	public final int size2() {
		// 4 + 4 + 8 + 4 + 4 = 24.
		return 24;
	}
}
