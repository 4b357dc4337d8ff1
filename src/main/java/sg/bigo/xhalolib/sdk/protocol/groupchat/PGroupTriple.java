/*
 * Holds gid, uid, seqId and resCode in that order, 20 bytes. Encoding always writes resCode, but
 * decoding reads it only if bytes remain.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PGroupTriple implements Marshallable {
	public long gid;
	public int uid;
	public int seqId;
	public int resCode;

	@Override
	public int size2() {
		return 8 + 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putLong(gid);
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(resCode);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			gid = out.getLong();
			uid = out.getInt();
			seqId = out.getInt();
			// A 16-byte message decodes with resCode left at its prior value, which is 0 on a new
			// instance.
			if (out.remaining() > 0)
				resCode = out.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
