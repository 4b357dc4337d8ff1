/*
 * Send-only request of uid and seq ints, an 8-byte roomId and a codec-encoded text; unmarshall
 * throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomLongTextReq implements Marshallable {

	public int uid;
	public int seq;
	public long roomId;
	public String text;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.putLong(this.roomId);
		ProtoCodec.marshall(out, this.text);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// 16 fixed bytes plus the codec's encoded size of text, kept in step with marshall2.
		return 4 + 4 + 8 + ProtoCodec.calcMarshallSize(this.text);
	}
}
