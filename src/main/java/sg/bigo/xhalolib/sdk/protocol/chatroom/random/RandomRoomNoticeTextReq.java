/*
 * Send-only request of uid and seq ints followed by a codec-encoded text; unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomNoticeTextReq implements Marshallable {

	public int uid;
	public int seq;
	public String text;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		ProtoCodec.marshall(out, this.text);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// 8 bytes for the two ints plus the codec size of text.
		return 4 + 4 + ProtoCodec.calcMarshallSize(this.text);
	}
}
