/*
 * Builds an outgoing request of uid, seqId and a list of integer user ids encoded by ProtoCodec;
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserIdListReq implements Marshallable {
	public int uid;
	public int seqId;
	public ArrayList<Integer> userIds = new ArrayList<Integer>();

	@Override
	public final int size2() {
		// 8 covers uid and seqId, and ProtoCodec supplies the list's encoded size using the same
		// helper family that marshall2 writes with.
		return 8 + ProtoCodec.calcMarshallSize(this.userIds);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		ProtoCodec.marshall(buffer, this.userIds, Integer.class);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}
}
