/*
 * Builds a group invitation for sending. size2 predicts the encoded length and marshall2 writes
 * the fields in the same order, so the two must change together. flag decides whether preTime is
 * written, and toString prints invitee uids unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInvite implements Marshallable {

	public int appId;
	public int seqId;
	public int inviter;
	public List<UserInfo> invites;
	public String groupName;
	public short groupAttr;
	private ArrayList<Integer> uidList;
	public byte flag;
	public long preTime;
	public long parentId;
	public String extension;

	public GroupInvite() {
		invites = new ArrayList<UserInfo>();
		uidList = new ArrayList<Integer>();
		// flag defaults to 0, so preTime is left out unless a caller sets flag to 0x1.
		flag = 0x0;
	}

	@Override
	public final int size2() {
		// Fixed parts are 12 bytes for appId, seqId and inviter, 2 for groupAttr, 1 for flag and 8
		// for parentId; the rest are variable-length collections and strings.
		int bodySize = 12 + ProtoCodec.calcCollectionSize(invites)
				+ ProtoCodec.calcStringSize(groupName) + 2 + ProtoCodec.calcCollectionSize(uidList) + 1
				+ ProtoCodec.calcStringSize(extension) + 8;
		// Only flag 0x1 adds preTime. For example, a 40-byte body with flag 0 becomes 48 bytes
		// with flag 1.
		if (flag == 0x1)
			bodySize += 8;
		return bodySize;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.seqId);
		os.putInt(this.inviter);
		ProtoCodec.marshallCollection(os, this.invites, UserInfo.class);
		ProtoCodec.marshallString(os, this.groupName);
		os.putShort(this.groupAttr);
		ProtoCodec.marshallCollection(os, this.uidList, Integer.class);
		os.put(this.flag);
		// Matches the flag check in size2; any other flag value leaves preTime out of the stream.
		if (flag == 0x1)
			os.putLong(this.preTime);
		ProtoCodec.marshallString(os, this.extension);
		os.putLong(this.parentId);
		return os;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("appId = ").append(this.appId);
		b.append(" seqId = ").append((this.seqId & 0xFFFFFFFFL));
		b.append(" inviter = ").append((this.inviter & 0xFFFFFFFFL));
		b.append(" groupName = ").append(this.groupName);
		b.append(" vecInvites = ");
		for (UserInfo i : this.invites) {
			b.append("uid(").append((i.uid & 0xFFFFFFFFL)).append(")");
		}
		b.append(" groupAttr = ").append(this.groupAttr);
		b.append(" extension = ").append(this.extension);
		b.append(" parentId = ").append(this.parentId);
		return b.toString();
	}

	@Override
	public final void unmarshall(ByteBuffer os) {
	}
}
