/*
 * Decodes a short operation result of four ints and a one-byte opRes. It cannot be encoded because
 * size2 and marshall2 throw, and any underflow becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class GroupOpResult2 implements Marshallable {

	public int appId;
	public int sid;
	public int seqId;
	public int timestamp;
	public byte opRes;

	@Override
	public final int size2() {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try {
			this.appId = os.getInt();
			// sid is read before seqId here, the reverse of the other messages in this package, so
			// this order must match what the sender writes.
			this.sid = os.getInt();
			this.seqId = os.getInt();
			this.timestamp = os.getInt();
			this.opRes = os.get();
		} catch (java.nio.BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		// Only sid, printed unsigned, and opRes appear in the text.
		b.append("sid:").append((this.sid & 0xFFFFFFFFL));
		b.append(", opRes:").append(this.opRes);
		return b.toString();
	}

}
