/*
 * Builds an outgoing group info update of five ints, a ProtoCodec-encoded groupName, then seqId
 * and a 64-bit announcementTime. size2 shortens groupName with ProtoCodec.truncate before
 * measuring it, and marshall2 writes whatever groupName holds. Calling size2 first therefore keeps
 * the written name consistent with the measured size. unmarshall throws
 * UnsupportedOperationException.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class UpdateGroupInfo implements Marshallable {

	public int uid;
	public int appId;
	public int sid;
	public int timestamp;
	public int option;
	public String groupName;
	public int seqId;
	public long announcementTime;

	@Override
	public final int size2() {
		// This assigns the field itself, so the truncated name is also what marshall2 and toString
		// see afterwards.
		this.groupName = ProtoCodec.truncate(this.groupName, 256);
		// 32 is the fixed part: six ints (24) plus one long (8). The string's encoded size is
		// added on top.
		return ProtoCodec.calcMarshallSize(this.groupName) + 32;
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer buffer) {
		buffer.putInt(this.uid);
		buffer.putInt(this.appId);
		buffer.putInt(this.sid);
		buffer.putInt(this.timestamp);
		buffer.putInt(this.option);
		ProtoCodec.marshall(buffer, this.groupName);
		buffer.putInt(this.seqId);
		buffer.putLong(this.announcementTime);
		return buffer;
	}

	@Override
	public final void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "PCS_UpdateGroupInfo{" + "uid=" + this.uid + ", appId=" + this.appId + ", sid=" + this.sid + ", timestamp=" + this.timestamp + ", option=" + this.option + ", groupName='"
				+ this.groupName + '\'' + ", seqId=" + this.seqId + ", announcementTime=" + this.announcementTime + '}';
	}
}
