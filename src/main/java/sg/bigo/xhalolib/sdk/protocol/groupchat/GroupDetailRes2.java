/*
 * Decodes a group detail response made of a fixed 20-byte head followed by optional sections;
 * size2 and marshall2 throw UnsupportedOperationException. Fields whose section is absent keep
 * their previous values, and a section cut short surfaces as InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupDetailRes2 implements Marshallable {
	public int uid;
	public int seqId;
	public int appId;
	public int sid;
	public int option;
	public long gid;
	public long announcementTime;
	public String groupName;
	public int level;
	public long ts;
	public int flags;

	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.appId = buf.getInt();
			this.sid = buf.getInt();
			this.option = buf.getInt();
			// gid and announcementTime are read as a pair only when at least 16 bytes remain.
			if (buf.remaining() >= 16) {
				this.gid = buf.getLong();
				this.announcementTime = buf.getLong();
			}

			// Any remaining byte commits to reading level, ts and flags, 16 bytes in all; fewer
			// than that underflows and is rethrown as InvalidProtocolData.
			if (buf.hasRemaining()) {
				this.level = buf.getInt();
				this.ts = buf.getLong();
				this.flags = buf.getInt();
			}

			if (buf.hasRemaining()) {
				// groupName is read last and stays unset when the body ends after flags.
				this.groupName = ProtoCodec.unMarshallString(buf);
			}

		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
