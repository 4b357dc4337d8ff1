/*
 * Fixed 13-byte record: appId, uid and seq as ints followed by one flag byte, written and read in
 * that order.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class FriendFlagRecord implements Marshallable {
	public int appId;
	public int uid;
	public int seq;
	public byte flag;

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seq);
		out.put(this.flag);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			this.seq = in.getInt();
			// The flag byte is required. If the buffer ends after seq, the underflow surfaces as
			// InvalidProtocolData.
			this.flag = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size2() {
		// 3 ints (12 bytes) plus the single flag byte = 13.
		return 13;
	}
}
