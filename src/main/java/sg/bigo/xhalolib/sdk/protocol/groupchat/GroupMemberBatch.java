/*
 * Write-only batch of group members: four ints, a UserInfo list and a reserved int, with size2
 * following marshall2's order. unmarshall throws.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupMemberBatch implements Marshallable {

	public int appId;
	public int seqId;
	public int sid;
	public int timestamp;
	public List<UserInfo> members;
	public int reserved;

	public GroupMemberBatch() {
		members = new ArrayList<UserInfo>();
	}

	@Override
	public final int size2() {
		// 16 bytes for appId, seqId, sid and timestamp, plus the list's encoded size and 4 bytes
		// for reserved.
		int bodySize = 16 + ProtoCodec.calcCollectionSize(members)
				+ 4;
		return bodySize;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.seqId);
		os.putInt(this.sid);
		os.putInt(this.timestamp);
		ProtoCodec.marshallCollection(os, this.members, UserInfo.class);
		os.putInt(reserved);
		return os;
	}

	@Override
	public final void unmarshall(ByteBuffer os)
	{
		throw new java.lang.UnsupportedOperationException();
	}
}
