/*
 * Encodes and decodes a group attribute update with a fixed layout: three ints, a short flags,
 * uid, groupName and count, in the same order both ways. No field is optional, and an underflow
 * raises InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupAttrUpdate implements Marshallable {

	public int appId;
	public int seqId;
	public int sid;
	public short flags;
	public int uid;
	public String groupName;
	public int count;

	@Override
	public final int size2() {
		// 18 covers appId, seqId, sid and uid at 4 bytes each plus the 2-byte flags; the trailing
		// 4 is count.
		return 18 + ProtoCodec.calcStringSize(groupName) + 4;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.seqId);
		os.putInt(this.sid);
		os.putShort(this.flags);
		os.putInt(this.uid);
		ProtoCodec.marshallString(os, this.groupName);
		os.putInt(this.count);
		return os;
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		try {
			this.appId = os.getInt();
			this.seqId = os.getInt();
			this.sid = os.getInt();
			this.flags = os.getShort();
			this.uid = os.getInt();
			this.groupName = ProtoCodec.unmarshallString(os);
			this.count = os.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
