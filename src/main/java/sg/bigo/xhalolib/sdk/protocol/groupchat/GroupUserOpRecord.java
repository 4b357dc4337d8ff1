/*
 * Encodes and decodes a user operation record in a fixed order: appId, uid, userName, seqId, sid,
 * timestamp, opRes, groupAttr, parentId. size2, marshall2 and unmarshall all walk the same layout
 * with nothing optional, so all three must change together. Underflow becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupUserOpRecord implements Marshallable {

	public int appId;
	public int uid;
	public String userName;
	public int seqId;
	public int sid;
	public int timestamp;
	public byte opRes;
	public int groupAttr;
	public long parentId;

	@Override
	public final int size2() {
		// The sum is 33 fixed bytes (five ints, the one-byte opRes and the long parentId) plus the
		// encoded userName.
		return 8 + 4 + 4 + ProtoCodec.calcStringSize(this.userName) + 4 + 1 + 4
				+ 8;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.uid);
		ProtoCodec.marshallString(os, this.userName);
		os.putInt(this.seqId);
		os.putInt(this.sid);
		os.putInt(this.timestamp);
		os.put(this.opRes);
		os.putInt(this.groupAttr);
		os.putLong(this.parentId);
		return os;
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try {
			this.appId = os.getInt();
			this.uid = os.getInt();
			this.userName = ProtoCodec.unmarshallString(os);
			this.seqId = os.getInt();
			this.sid = os.getInt();
			this.timestamp = os.getInt();
			this.opRes = os.get();
			this.groupAttr = os.getInt();
			this.parentId = os.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("appId = ").append(this.appId);
		b.append(" uid = ").append((this.uid & 0xFFFFFFFFL));
		b.append(" userName = ").append(this.userName);
		// Unlike uid, the seqId, sid and timestamp values print signed here.
		b.append(" seqId = ").append(this.seqId);
		b.append(" sid = ").append(this.sid);
		b.append(" timestamp = ").append(this.timestamp);
		b.append(" opRes = ").append(this.opRes);
		b.append(" groupAttr = ").append(this.groupAttr);
		b.append(" parentId = ").append(this.parentId);
		return b.toString();
	}

}
