/*
 * Encodes and decodes a fixed 28-byte record of six fields: uid, seqId, a 64-bit gid, role, option
 * and resCode. marshall2 and unmarshall handle the fields in the same order, so a record written
 * by one reads back through the other.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatRoomMemberReq implements Marshallable {
	public int uid;
	public int seqId;
	public long gid;
	public int role;
	public int option;
	public int resCode;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		// Each put advances the position in the buffer's current byte order, so the buffer must
		// have at least size2() bytes left or it throws BufferOverflowException.
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putLong(this.gid);
		buffer.putInt(this.role);
		buffer.putInt(this.option);
		buffer.putInt(this.resCode);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Reads in the order marshall2 writes. A body shorter than 28 bytes underflows partway and
		// is rethrown as InvalidProtocolData, with the fields read before that point already
		// assigned.
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.gid = buf.getLong();
			this.role = buf.getInt();
			this.option = buf.getInt();
			this.resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final int size2() {
		// Five 4-byte ints plus one 8-byte long: 5*4 + 8 = 28.
		return 28;
	}
}
