/*
 * Builds an outgoing 16-byte record of two longs, gid then uid; unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class LongPair implements Marshallable {
	public long gid;
	public long uid;

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putLong(this.gid);
		buffer.putLong(this.uid);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int size2() {
		// Two 8-byte longs: 2*8 = 16.
		return 16;
	}
}
