/*
 * Encodes and decodes a chat room users response. It has a 16-byte head of uid, seqId and roomId,
 * then three integer lists for owners, micUsers and normalUsers, then one-byte isEnd and opRes
 * values. ProtoCodec writes and reads each list, so size2 sums the list sizes with the fixed
 * bytes, and both directions keep one order. toString shows each list's size and its comma-joined
 * values through joinIds.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class PullChatRoomUsersRes implements Marshallable {
	public int uid;
	public int seqId;
	public long roomId;
	public List<Integer> owners = new ArrayList<Integer>();
	public List<Integer> micUsers = new ArrayList<Integer>();
	public List<Integer> normalUsers = new ArrayList<Integer>();
	public byte isEnd;
	public byte opRes;

	@Override
	public final int size2() {
		// 16 covers uid, seqId and roomId (4 + 4 + 8). The trailing 1 + 1 are the isEnd and opRes
		// bytes.
		return 16 + ProtoCodec.calcMarshallSize(this.owners) + ProtoCodec.calcMarshallSize(this.micUsers) + ProtoCodec.calcMarshallSize(this.normalUsers) + 1 + 1;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.seqId);
		buffer.putLong(this.roomId);
		// The lists go in the order owners, micUsers, normalUsers. unmarshall reads them in the
		// same order, and swapping either side would put ids into the wrong group.
		ProtoCodec.marshall(buffer, this.owners, Integer.class);
		ProtoCodec.marshall(buffer, this.micUsers, Integer.class);
		ProtoCodec.marshall(buffer, this.normalUsers, Integer.class);
		buffer.put(this.isEnd);
		buffer.put(this.opRes);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			this.uid = buf.getInt();
			this.seqId = buf.getInt();
			this.roomId = buf.getLong();
			ProtoCodec.unMarshall(buf, this.owners, Integer.class);
			ProtoCodec.unMarshall(buf, this.micUsers, Integer.class);
			ProtoCodec.unMarshall(buf, this.normalUsers, Integer.class);
			// isEnd and opRes are both required, so a body that ends right after the lists
			// underflows into InvalidProtocolData.
			this.isEnd = buf.get();
			this.opRes = buf.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	/**
	 * Joins values with commas and no spaces or trailing separator: [3, 5, 7] gives "3,5,7", and
	 * both an empty collection and null give "".
	 */
	private static String joinIds(Collection<Integer> users) {
		if (users == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Integer> it = users.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public final String toString() {
		return "PCS_PullChatRoomUsersRes : uid = " + (this.uid & -1) + ", seqid = " + this.seqId + ", roomid = " + this.roomId + ", owner.size = " + this.owners.size() + ", value = "
				+ joinIds(this.owners) + ", micusers.size = " + this.micUsers.size() + ", value = " + joinIds(this.micUsers) + ", normalUser.size = " + this.normalUsers.size() + ", value = "
				+ joinIds(this.normalUsers) + ", isEnd = " + this.isEnd + ", opRes = " + this.opRes;
	}
}
