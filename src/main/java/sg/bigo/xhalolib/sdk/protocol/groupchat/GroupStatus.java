/*
 * Decodes a group status reply into public fields. unmarshall reads five fixed ints and the
 * not-invited list, then reads each later field only when enough bytes remain, otherwise keeping
 * constructor defaults. A buffer underflow inside any read becomes InvalidProtocolData, and
 * toString prints the result with ids unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Receive-only status; size2 and marshall2 throw. Like CreateGroupRes but with invitor, and without
 * the name and source fields.
 */
public final class GroupStatus implements Marshallable {

	public int appId;
	public int seqId;
	public int sid;
	public int timestamp;
	public int invitor;
	public Vector<UserInfo> notInvited;
	public Vector<UserInfo> blacklist;
	public int resCode;
	public int numberLimit;
	public int groupAttr;
	public long parentId;

	/**
	 * Lists start empty so unmarshall can fill them. numberLimit defaults to -1 and resCode to 0
	 * when the reply is too short to carry them.
	 */
	public GroupStatus() {
		notInvited = new Vector<UserInfo>();
		blacklist = new Vector<UserInfo>();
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
			this.invitor = os.getInt();
			ProtoCodec.unmarshallCollection(os, this.notInvited, UserInfo.class);
			// Guards run in order, each checked against what is still left. For example, 8 bytes
			// after the blacklist fill resCode and numberLimit, leaving groupAttr and parentId at
			// 0.
			if (os.remaining() >= 2) {
				ProtoCodec.unmarshallCollection(os, this.blacklist, UserInfo.class);
			}
			if (os.remaining() >= 4) {
				this.resCode = os.getInt();
			}
			if (os.remaining() >= 4) {
				this.numberLimit = os.getInt();
			}
			if (os.remaining() >= 4) {
				this.groupAttr = os.getInt();
			}
			// parentId needs a full 8 bytes; 4 to 7 leftover bytes are left unread.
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
		b.append(" seqId = " + (this.seqId & 0xFFFFFFFFL));
		b.append(" sid = " + (this.sid & 0xFFFFFFFFL));
		b.append(" timestamp = " + (this.timestamp & 0xFFFFFFFFL));
		b.append(" invitor = " + (this.invitor & 0xFFFFFFFFL));
		// An empty list is left out of the text entirely.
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
		b.append(", groupAttr:").append(this.groupAttr);
		b.append(", parentId:").append(this.parentId);
		return b.toString();
	}

}
