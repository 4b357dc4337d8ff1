/*
 * Wire form of a seqId, a uid, a length-limited name and a count, written and read in that order,
 * with ProtoCodec handling the string.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class CodedStringInfo implements Marshallable {
	public int seqId;
	public int uid;
	public String name;
	public int count;
	
	public int size2() {
		// size2 stores the shortened name back into the field, so when size2 runs first, the size
		// it counts matches what marshall2 then writes.
		name = ProtoCodec.limitString(name, 256);
		// Two ints, the encoded name, then one int for count.
		return 4 + 4 + ProtoCodec.stringSize(name) + 4;
	}

	public ByteBuffer marshall2(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		ProtoCodec.marshallString(out, name);
		out.putInt(count);
		return out;
	}

	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			name = ProtoCodec.unmarshallString(in);
			count = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
