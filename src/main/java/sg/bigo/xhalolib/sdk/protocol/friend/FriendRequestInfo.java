/*
 * Encodes request info: appId, uid and seq as ints, the name string, then extraOne, extraTwo and a
 * short flags field. Because the variable-length name sits in the middle, the trailing ints can
 * only be located after the string has been read, so write and read order must match exactly.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FriendRequestInfo implements Marshallable {
	public int appId;
	public int uid;
	public int seq;
	public String name;
	public int extraOne;
	public int extraTwo;
	public short flags;

	@Override
	public int size2() {
		// 22 = five ints (20) + short flags (2); the name's codec size is added on top.
		return 22 + ProtoCodec.stringSize(this.name);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seq);
		ProtoCodec.marshallString(out, this.name);
		out.putInt(this.extraOne);
		out.putInt(this.extraTwo);
		out.putShort(this.flags);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getInt();
			this.name = ProtoCodec.unmarshallString(in);
			// These reads depend on unmarshallString having consumed exactly the bytes
			// marshallString wrote for the name.
			this.extraOne = in.getInt();
			this.extraTwo = in.getInt();
			this.flags = in.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
