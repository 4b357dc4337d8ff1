/*
 * Encodes a request for room users: uid, seqId, an 8-byte room id and a list of integer user ids.
 * size2 is the 16 fixed bytes plus ProtoCodec.listSize of that list.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class RoomUserListReq implements Marshallable {

    public int uid;

    public int seqId;

    public long roomId;

    public List<Integer> userIds = new ArrayList<Integer>();

    public RoomUserListReq() {
    }

	@Override
	public final int size2() {
		return 4 + 4 + 8 + ProtoCodec.listSize(userIds);
	}

	@Override
	public final void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {

		out.putInt(uid);

        out.putInt(seqId);

        out.putLong(roomId);

        // The list is written last, after the 16 fixed bytes, so its encoded length is the only
        // variable part of the message.
        ProtoCodec.putList(out, userIds, Integer.class);

		return out;
	}

}
