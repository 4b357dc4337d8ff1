/*
 * Decodes a list of user ids for a room: a 4-byte uid, an 8-byte room id, then an Integer list
 * that ProtoCodec.readList reads into userIds. size2 counts the same layout as 12 bytes plus
 * listSize.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UserIdListRes implements Marshallable {

	public int uid;

	public long roomId;

	/**
	 * Created empty so that readList has a list to fill.
	 */
	public List<Integer> userIds = new ArrayList<Integer>();

	public UserIdListRes() {
	}

	@Override
	public int size2() {
		return 4 + 8 + ProtoCodec.listSize(userIds);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new IllegalArgumentException("Unsupport marshall");
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            uid = in.getInt();
            roomId = in.getLong();

			ProtoCodec.readList(in, userIds, Integer.class);
	}

}
