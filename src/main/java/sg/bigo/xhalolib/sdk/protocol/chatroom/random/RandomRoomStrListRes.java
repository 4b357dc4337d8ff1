/*
 * Receive-only reply read as uid and seq ints, a codec-encoded list of strings, then a 2-byte
 * status; encoding throws.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomStrListRes implements Marshallable {

	public int uid;
	public int seq;
	public ArrayList<String> nameList = new ArrayList<String>();
	public short status;

	@Override
	public int size2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall2(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.uid = in.getInt();
			this.seq = in.getInt();
			// The list's encoded length decides where status begins, so the list has to be read
			// here, before the trailing short.
			ProtoCodec.unMarshall(in, this.nameList, String.class);
			this.status = in.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
