/*
 * Builds an outgoing add-buddy operation request that can only be encoded, because unmarshall
 * always throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

public final class AddBuddyOpReq implements Marshallable {
	@Override
	public final int size2() {
		// 18 is the four ints (16) plus the op byte and the source byte; ProtoCodec.sizeOf adds
		// the encoded size of remark.
		return 18 + ProtoCodec.sizeOf(remark);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(myUid);
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(buddyUid);
		out.put(op.value);
		out.put(source);
		// remark goes last, after op and source; the flags field is not part of the encoded bytes.
		ProtoCodec.write(out, remark);
		return out;
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	public int myUid;
	public int appId;
	public int seqId;
	public int buddyUid;
	public ENUM_ADD_BUDDY_OP op;
	public byte source;
	public String remark;
	public int flags=0;
}
