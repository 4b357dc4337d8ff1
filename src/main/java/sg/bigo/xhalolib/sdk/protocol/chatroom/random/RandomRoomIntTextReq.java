/*
 * Send-only request of three ints, uid, seq and reqId, followed by a codec-encoded string;
 * unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomIntTextReq implements Marshallable {

	public int uid;
	public int seq;
	public int reqId;
	public String text;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.putInt(this.reqId);
		ProtoCodec.marshall(out, this.text);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size2() {
		// 12 bytes of ints plus whatever ProtoCodec needs for text, so the total follows the
		// string's encoded length.
		return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(this.text);
	}
}
