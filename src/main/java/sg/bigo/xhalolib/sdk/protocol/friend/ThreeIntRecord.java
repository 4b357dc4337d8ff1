/*
 * Fixed 12-byte record of appId, uid and seq ints, written and read in declaration order.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class ThreeIntRecord implements Marshallable {
	public int appId;
	public int uid;
	public int seq;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seq);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// A buffer with fewer than 12 bytes left underflows and is reported as
		// InvalidProtocolData.
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size2() {
		// Three 4-byte ints.
		return 12;
	}
}
