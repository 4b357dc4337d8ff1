/*
 * Decodes a status record whose tail fields are optional. After the 12-byte head, the pair gid and
 * ownerUid, then level and expireTime, then flags are each read only when enough bytes remain, so
 * shorter bodies leave those fields unchanged. marshall2 writes only uid, seqId, sid and flags.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ChatRoomStatus implements Marshallable {
	public int uid;
	public int seqId;
	public int sid;
	public long gid;
	public long ownerUid;
	public int level;
	public long expireTime;
	public int flags;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putInt(this.sid);
		// Here flags follows sid directly; gid, ownerUid, level and expireTime are not written.
		buffer.putInt(this.flags);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.sid = buf.getInt();
			// Each group is read only if its full width remains: 16 for two longs, 12 for an int
			// plus a long, 4 for flags. For example, 12 bytes left after sid skip this group and
			// fill level and expireTime, leaving nothing for flags.
			if (buf.remaining() >= 16) {
				this.gid = buf.getLong();
				this.ownerUid = buf.getLong();
			}

			if (buf.remaining() >= 12) {
				this.level = buf.getInt();
				this.expireTime = buf.getLong();
			}

			if (buf.remaining() >= 4) {
				this.flags = buf.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final int size2() {
		// Four ints: 4*4 = 16, the width of marshall2's output.
		return 16;
	}
}
