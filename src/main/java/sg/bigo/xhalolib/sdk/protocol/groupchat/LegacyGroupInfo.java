/*
 * Encodes and decodes a deprecated group record that starts with a 64-bit gid, then uid and seqId,
 * with role and timestamp as an optional tail. marshall2 always writes all five fields, 28 bytes,
 * while unmarshall accepts either the 16-byte head alone or the full record.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

@Deprecated
public final class LegacyGroupInfo implements Marshallable {

	/**
	 * This field is public, static and not final, so one value is shared by every instance and can
	 * be reassigned.
	 */
	public static int uri = 4995;
	public long gid;
	public int uid;
	public int seqId;
	public int role;
	public long timestamp;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putLong(this.gid);
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putInt(this.role);
		buffer.putLong(this.timestamp);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.gid = buf.getLong();
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			// Any remaining byte commits to reading role and timestamp, 12 bytes. A shorter tail
			// underflows into InvalidProtocolData.
			if (buf.hasRemaining()) {
				this.role = buf.getInt();
				this.timestamp = buf.getLong();
			}

		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}

	}

	@Override
	public final int size2() {
		// 8 + 4 + 4 + 4 + 8 = 28, the full record marshall2 writes.
		return 28;
	}
}
