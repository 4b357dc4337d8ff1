/*
 * Encodes a room text message as uid, seqId, the text string, a 2-byte kind and two 4-byte ints.
 * Decoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class RoomTextMsg implements Marshallable {

	public int uid;

	public int seqId;

	public String text;

	public short kind;

	public int extraA;

	public int extraB;

	@Override
	public final int size2() {
		// size2 replaces text with ProtoCodec.truncate(text, 256). It must therefore run before
		// marshall2, so that the string written matches the size reported.
		text = ProtoCodec.truncate(text, 256);
		return 4 + 4 + ProtoCodec.stringSize(text) + 2 + 4 + 4;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(uid);
        out.putInt(seqId);
		ProtoCodec.putString(out, text);
		out.putShort(kind);
        out.putInt(extraA);
        out.putInt(extraB);
		return out;
	}

}
