/*
 * Serializes appId, uid and seq as ints followed by a name string through ProtoCodec, in one order
 * for both write and read. size2 adds the codec's string size to the 12 fixed bytes.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class FriendNameAck implements Marshallable {
	public int appId;
	public int uid;
	public int seq;
	public String name;

	@Override
	public int size2() {
		return 12 + ProtoCodec.stringSize(this.name);
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seq);
		ProtoCodec.marshallString(out, this.name);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getInt();
			// The name is read last, after the three ints. An underflow in any step, including the
			// string, is rethrown as InvalidProtocolData.
			this.name = ProtoCodec.unmarshallString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
