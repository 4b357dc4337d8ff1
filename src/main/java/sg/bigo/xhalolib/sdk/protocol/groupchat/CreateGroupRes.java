/*
 * Decodes a group-creation reply from a ByteBuffer into public fields. size2 and marshall2 throw,
 * so the class is only ever read. unmarshall always reads four ints and the not-invited list, then
 * reads each later field only when enough bytes remain, so shorter replies keep the constructor
 * defaults. Any buffer underflow becomes InvalidProtocolData, and toString prints the decoded
 * state.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CreateGroupRes implements Marshallable {
	// 应用ID
	public int appId;
	// 序列号
	public int seqId;
	// 群ID
	public int sid;
	// 操作时间戳
	public int timestamp;
	// 不能被邀请到该群的用户列表
	public Vector<UserInfo> notInvited;
	// 禁止加入该群的用户列表
	public Vector<UserInfo> blacklist;
	public int resCode;
	public int numberLimit;
	public String groupName;
	public byte source;
	public long roomId;
	public int sender;
	public int groupAttr;
	public long parentId;

	/**
	 * Both lists start empty rather than null so unmarshall can fill them; resCode stays 0 and
	 * numberLimit stays -1 when the reply is too short to carry them.
	 */
	public CreateGroupRes() {
		notInvited = new Vector<UserInfo>();
		blacklist = new Vector<UserInfo>();
		this.resCode = 0;
		this.numberLimit = -1;
	}

	@Override
	public final int size2() {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		throw new java.lang.UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try {
			this.appId = os.getInt();
			this.seqId = os.getInt();
			this.sid = os.getInt();
			this.timestamp = os.getInt();
			ProtoCodec.unmarshallCollection(os, this.notInvited, UserInfo.class);
			// Each optional field is read only if its full width is still left. For example, with
			// 12 bytes left after groupName, the 13-byte block is skipped, groupAttr takes 4 bytes
			// and the last 8 become parentId.
			if (os.remaining() >= 2) {
				ProtoCodec.unmarshallCollection(os, this.blacklist, UserInfo.class);
			}
			if (os.remaining() >= 4) {
				this.resCode = os.getInt();
			}
			if (os.remaining() >= 4) {
				this.numberLimit = os.getInt();
			}
			if (os.remaining() >= 2) {
				this.groupName = ProtoCodec.unmarshallString(os);
			}
			// source, roomId and sender are read as one block of 1 + 8 + 4 = 13 bytes, so either
			// all three are set or none is.
			if (os.remaining() >= 13) {
				this.source = os.get();
				this.roomId = os.getLong();
				this.sender = os.getInt();
			}
			if (os.remaining() >= 4) {
				this.groupAttr = os.getInt();
			}
			if (os.remaining() >= 8) {
				this.parentId = os.getLong();
			}
		} catch (java.nio.BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append(" appId = " + this.appId);
		// Masking with 0xFFFFFFFFL prints the int as unsigned, so -1 shows as 4294967295.
		b.append(" seqId = " + (this.seqId & 0xFFFFFFFFL));
		b.append(" sid = " + (this.sid & 0xFFFFFFFFL));
		b.append(" timestamp = " + (this.timestamp & 0xFFFFFFFFL));
		if (this.notInvited != null && !this.notInvited.isEmpty()) {
			b.append(" vecNotInvited = ");
			for (UserInfo c : this.notInvited) {
				b.append(c.toString() + " : ");
			}
		}
		if (this.blacklist != null && !this.blacklist.isEmpty()) {
			b.append(" vecBlacklist = ");
			for (UserInfo c : this.blacklist) {
				b.append(c.toString() + " : ");
			}
		}
		b.append(", resCode:").append(this.resCode);
		b.append(", numberLimit:").append(this.numberLimit);
		b.append(", groupName:").append(this.groupName);
		b.append(", source:").append(this.source);
		b.append(", roomId:").append(this.roomId);
		b.append(", sender:").append(this.sender);
		b.append(", groupAttr:").append(this.groupAttr);
		b.append(", parentId:").append(this.parentId);
		return b.toString();
	}
}
