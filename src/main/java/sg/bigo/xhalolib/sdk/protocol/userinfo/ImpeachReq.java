/*
 * Encode-only request: marshall2 writes four ints, the remarks string and a collection of
 * IntStringPacket, and unmarshall reads nothing.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class ImpeachReq implements Marshallable {
	public int seqId; // 消息id
	public int myUid; // 我的uid
	public int type;
	public int reason;
	public String remarks;
	public List<IntStringPacket> extraMsgs = new ArrayList<IntStringPacket>();

	@Override
	public int size2() {
		// The terms are listed out of write order but add up the same: 16 bytes of ints, the
		// remarks string and the collection.
		return (4 + ProtoCodec.collectionSize(extraMsgs) + 4 + 4 + 4 + ProtoCodec
				.stringSize(remarks));
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
    	out.putInt(seqId);
    	out.putInt(myUid);
    	out.putInt(type);
    	out.putInt(reason);
    	ProtoCodec.marshallString(out, remarks);
    	ProtoCodec.marshallCollection(out, extraMsgs, IntStringPacket.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
	}

	@Override
	public String toString() {
		// myUid is printed unsigned, and only the count of extraMsgs appears.
		return "PCS_ImpeachReq seqId=" + seqId + " myUid=" + (myUid&0xFFFFFFFFL) + " type=" + type
				+ " reason=" + reason + " remarks=" + remarks + " extraMsg="
				+ extraMsgs.size();
	}
}
