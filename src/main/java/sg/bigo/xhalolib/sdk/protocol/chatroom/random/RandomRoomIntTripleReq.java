/*
 * Send-only request of three 4-byte ints in the order uid, seq, reqId, giving a fixed size of 12
 * bytes; it cannot be decoded.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class RandomRoomIntTripleReq implements Marshallable {

	public int uid;
	public int seq;
	public int reqId;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.putInt(this.reqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		return 4 + 4 + 4;
	}
}
