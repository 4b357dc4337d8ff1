/*
 * Encodes and decodes a user record of appId, uid, userName, seqId, sid and timestamp, in the same
 * order in marshall2 and unmarshall. No field is optional, and an underflow becomes
 * InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class GroupUserRecord implements Marshallable {

	public int appId;
	public int uid;
	public String userName;
	public int seqId;
	public int sid;
	public int timestamp;

	@Override
	public final int size2() {
		// Five 4-byte ints total 20 bytes, plus the encoded userName.
		return 8 + 4 + 4 + 4 + ProtoCodec.calcStringSize(userName);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.appId);
		os.putInt(this.uid);
		ProtoCodec.marshallString(os, this.userName);
		os.putInt(this.seqId);
		os.putInt(this.sid);
		os.putInt(this.timestamp);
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
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("appId = ").append(this.appId);
		// Ids print unsigned, so a uid stored as -2 shows as 4294967294.
		b.append(" uid = ").append((this.uid & 0xFFFFFFFFL));
		b.append(" userName = ").append(this.userName);
		b.append(" seqId = ").append((this.seqId & 0xFFFFFFFFL));
		b.append(" sid = ").append((this.sid & 0xFFFFFFFFL));
		b.append(" timestamp = ").append((this.timestamp & 0xFFFFFFFFL));
		return b.toString();
	}

}
