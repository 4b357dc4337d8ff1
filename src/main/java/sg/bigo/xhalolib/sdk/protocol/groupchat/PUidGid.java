/*
 * Fixed 12-byte pair with the 4-byte uid written before the 8-byte gid; unmarshall reads them back
 * in the same order.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class PUidGid implements Marshallable {
	public int uid;
	public long gid;

	@Override
	public int size2() {
		return 4 + 8;
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
		out.putLong(gid);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
		try {
			uid = out.getInt();
			gid = out.getLong();
		} catch (BufferUnderflowException e) {
			// A buffer of fewer than 12 bytes surfaces as InvalidProtocolData rather than as the
			// raw underflow.
			throw new InvalidProtocolData(e);
		}
	}
}
