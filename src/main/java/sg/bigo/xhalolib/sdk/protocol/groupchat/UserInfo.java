/*
 * Encodes and decodes one member entry, a uid plus a user name. It is the element type the group
 * messages pass to ProtoCodec's collection helpers.
 */
package sg.bigo.xhalolib.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public class UserInfo implements Marshallable {

	// 用户ID
	public int uid;
	// 用户nickname
	public String userName;

	@Override
	public final int size2() {
		return 4 + ProtoCodec.calcStringSize(userName);
	}

	@Override
	public final ByteBuffer marshall2(ByteBuffer os) {
		os.putInt(this.uid);
		ProtoCodec.marshallString(os, this.userName);
		return os;
	}

	@Override
	public final void unmarshall(ByteBuffer os) throws InvalidProtocolData {
		// There is no underflow handling here, so a short buffer throws BufferUnderflowException
		// out of this method.
		this.uid = os.getInt();
		this.userName = ProtoCodec.unmarshallString(os);
		// A null name becomes an empty string, so a decoded entry always has a non-null name for
		// toString and marshall2.
		if (this.userName == null)
			this.userName = "";
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("uid(").append(this.uid & 0xFFFFFFFFL).append(")");
		b.append("userName(").append(this.userName).append(")");
		return b.toString();
	}

}
