/*
 * Carries a full invite record both ways. marshall2 writes every field. unmarshall reads the fixed
 * head, the invitee list and the group name, then two optional tails. size2 always counts the full
 * layout, so a fresh object decoded from a reply without its tail re-encodes those fields as zero.
 * Underflow becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupInviteDetail implements Marshallable {

	// 应用ID
	public int appId;
	// 序列号
	public int seqId;
	// 群ID
	public int sid;
	// 操作时间戳
	public int timestamp;
	// 邀请人ID
	public int inviter;
	// 被邀请人
	public List<UserInfo> invites;
	// 群名
	public String groupName;
	public long preTime;
	// 发送时间
	public long sendTime;
	public int groupAttr;
	public long parentId;

	public GroupInviteDetail() {
		invites = new ArrayList<UserInfo>();
	}

	@Override
	public final int size2() {
		// 20 covers the five leading ints; the rest is preTime and sendTime at 8 bytes each,
		// groupAttr at 4 and parentId at 8.
		int bodySize = 20 + ProtoCodec.calcCollectionSize(invites)
				+ ProtoCodec.calcStringSize(this.groupName) + 8 + 8 + 4 + 8;
		return bodySize;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.seqId);
		os.putInt(this.sid);
		os.putInt(this.timestamp);
		os.putInt(this.inviter);
		ProtoCodec.marshallCollection(os, this.invites, UserInfo.class);
		ProtoCodec.marshallString(os, this.groupName);
		os.putLong(this.preTime);
		os.putLong(this.sendTime);
		os.putInt(this.groupAttr);
		os.putLong(this.parentId);
		return os;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("appId = ").append(this.appId);
		b.append(" seqId = ").append((this.seqId & 0xFFFFFFFFL));
		b.append(" sid = ").append((this.sid & 0xFFFFFFFFL));
		b.append(" timestamp = ").append((this.timestamp & 0xFFFFFFFFL));
		b.append(" inviter = ").append((this.inviter & 0xFFFFFFFFL));
		b.append(" pretime = ").append(this.preTime);
		b.append(" sendtime = ").append(this.sendTime);
		b.append(" groupName = ").append(this.groupName);
		b.append(" groupAttr = ").append(this.groupAttr);
		b.append(" parentId = ").append(this.parentId);
		b.append(" vecInvites = ");
		for (UserInfo i : this.invites) {
			b.append(i.toString());
			b.append(" : ");
		}
		return b.toString();
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try {
			this.appId = os.getInt();
			this.seqId = os.getInt();
			this.sid = os.getInt();
			this.timestamp = os.getInt();
			this.inviter = os.getInt();
			ProtoCodec.unmarshallCollection(os, this.invites, UserInfo.class);
			this.groupName = ProtoCodec.unmarshallString(os);
			// A missing name is replaced with an empty string, so later toString and marshall2
			// calls see a non-null name.
			if (this.groupName == null) {
				Logger.v("TAG", "");
				this.groupName = "";
			}
			// preTime and sendTime come as a pair and need 16 bytes together; with 15 bytes left,
			// neither is read.
			if (os.remaining() >= 16) {
				this.preTime = os.getLong();
				this.sendTime = os.getLong();
			}
			// groupAttr and parentId need 4 + 8 = 12 bytes. This check runs after the time pair,
			// so exactly 12 bytes after the name skips the times and fills these two.
			if (os.remaining() >= 12) {
				this.groupAttr = os.getInt();
				this.parentId = os.getLong();
			}
		} catch (java.nio.BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
