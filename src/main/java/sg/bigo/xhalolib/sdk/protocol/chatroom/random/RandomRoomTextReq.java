/*
 * Send-only request of uid and seq ints, then a codec-encoded content string; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomTextReq implements Marshallable {

	public int uid;
	public int seq;
	public String content;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		ProtoCodec.marshall(out, this.content);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// Two 4-byte ints plus the encoded size of content, the same parts that marshall2 writes.
		return 4 + 4 + ProtoCodec.calcMarshallSize(this.content);
	}
}
