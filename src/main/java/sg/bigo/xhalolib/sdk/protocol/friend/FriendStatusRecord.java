/*
 * Encodes a status record: a fixed head of appId, uid and a short seq, followed by two flag bytes.
 * marshall2 always writes both flags, but unmarshall also accepts a message that ends after flagA.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class FriendStatusRecord implements Marshallable {
	public int appId;
	public int uid;
	public short seq;
	public byte flagA;
	public byte flagB;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putShort(this.seq);
		out.put(this.flagA);
		out.put(this.flagB);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getShort();
			this.flagA = in.get();
			// If the buffer stops after flagA, flagB keeps its previous value (0 on a fresh
			// object) instead of causing an underflow.
			if (in.hasRemaining())
				this.flagB = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size2() {
		// 12 = 4 + 4 + 2 + 1 + 1, counting flagB as always written.
		return 12;
	}
}
