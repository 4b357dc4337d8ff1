/*
 * Holds a 64-bit gid and a 32-bit seqId. marshall2 writes them in that order and unmarshall reads
 * them back in the same order, so the two mirror each other.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PGidSeq implements Marshallable {
	public long gid;
	public int seqId;

	@Override
	public int size2() {
		// Always 12 bytes: 8 for the long gid plus 4 for the int seqId.
		return 8 + 4;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putLong(gid);
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			gid = out.getLong();
			seqId = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
