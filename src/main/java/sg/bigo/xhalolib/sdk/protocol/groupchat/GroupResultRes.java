/*
 * Decodes a 20-byte result record of uid, seqId, a 64-bit gid and resCode; encoding and sizing are
 * unsupported, and toString renders all four fields as name = value pairs.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupResultRes implements Marshallable {
	public int uid;
	public int seqId;
	public long gid;
	public int resCode;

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
			this.gid = buf.getLong();
			// resCode is read last, so a body missing it underflows into InvalidProtocolData with
			// the earlier fields already assigned.
			this.resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		// With uid 7, seqId 2, gid 100 and resCode 0, this yields "uid = 7 seqId = 2 gid = 100
		// resCode = 0".
		return "uid = " + this.uid + " seqId = " + this.seqId + " gid = " + this.gid + " resCode = " + this.resCode;
	}
}
