/*
 * Receive-only broadcast read as an int interval followed by a list of strings that ProtoCodec
 * reads into contents. Encoding throws, and toString prints both fields for logs.
 */
package sg.bigo.xhalolib.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class RandomRoomNoticeBroadcast implements Marshallable {

	public int interval;
	public Vector<String> contents = new Vector<String>();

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
		// There is no catch here, so a short buffer escapes as the unchecked
		// BufferUnderflowException.
		this.interval = in.getInt();
		ProtoCodec.unMarshall(in, this.contents, String.class);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PCS_SendRandomRoomNotice");
		sb.append(" interval:");
		sb.append(this.interval);
		sb.append(" contents:");
		// Relies on Vector's own toString, giving for example " contents:[a, b]".
		sb.append(this.contents);
		return sb.toString();
	}
}
