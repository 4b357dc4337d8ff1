/*
 * Decodes the server's result for an add-buddy request. size2 and marshall2 always throw
 * UnsupportedOperationException, so instances are only filled by unmarshall. The buddy name is
 * kept as raw bytes, while the trailing message is read as a string.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

//加好友返回 "PCS_AddBuddyRes"
public final class AddBuddyRes implements Marshallable {
	@Override
	public final int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			myUid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			buddyUid = in.getInt();
			buddyName = ProtoCodec.readBytes(in);
			// The op byte follows the buddy name, so ProtoCodec must read the whole name from the
			// buffer before op can be reached.
			op = ENUM_ADD_BUDDY_OP.fromValue(in.get());
			// leftMsg is optional; when no bytes remain after op it stays null, or keeps its
			// earlier value on a reused object.
			if(in.remaining() > 0)
				leftMsg = ProtoCodec.readString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public final String toString() {
		// buddyName is turned into text with the platform default charset; a null leftMsg prints
		// as "null".
		return "PCS_AddBuddyRes myUid=" + myUid + ", appId=" + appId
				+ ", seqId=" + seqId + ", buddyUid=" + buddyUid + ", buddyName="
				+ (this.buddyName == null ? "null" : new String(buddyName)) + ", op="
				+ op+" ,leftMsg: "+leftMsg;
	}

	public int myUid;
	public int appId;
	public int seqId;
	public int buddyUid;
	public byte[] buddyName;
	public ENUM_ADD_BUDDY_OP op;
	public String leftMsg;
}
